/*
 * Implements every account-update callback by only logging its arguments at debug level. A
 * listener can extend this class and override just the events it handles, and the rest are still
 * logged.
 */
package gft.api;

import gft.api.profile.Profile;

import org.apache.log4j.Category;

public class AccountUpdateAdapter implements AccountUpdateListener {
  private static final Category log = Category.getInstance(AccountUpdateAdapter.class);

  public void onAccountPropertiesUpdate(Account account) {
    log.debug("onAccountPropertiesUpdate(" + account + ")");
  }


  public void onProfileUpdate(Profile profile) {
    log.debug("onProfileUpdate(" + profile + ")");
  }


  public void onCashBalanceUpdate(CashBalance cashBalance) {
    log.debug("onCashBalanceUpdate(" + cashBalance + ")");
  }


  public void onPositionUpdate(Position position) {
    log.debug("onPositionUpdate(" + position + ")");
  }


  /**
   * Only identifiers arrive here, not a Position object, so the message names the account and
   * instrument directly.
   */
  public void onPositionClose(int accountId, int instrumentId) {
    log.debug("onPositionClose(accountId=" + accountId + ", instrumentId=" + instrumentId + ")");
  }


  public void onTicketUpdate(Ticket ticket) {
    log.debug("onTicketUpdate(" + ticket + ")");
  }


  public void onTicketClose(Ticket ticket) {
    log.debug("onTicketClose(" + ticket + ")");
  }
}
