package gft.api;

import gft.api.profile.Profile;

/**
 * Receives updates of data related to the client's account:
 * account properties, profile, cash balances, positions and tickets.
 */
public interface AccountUpdateListener {
  public static final String CLSID = "$Id: AccountUpdateListener.java 367 2010-07-13 13:50:21Z asmith $";

  public void onAccountPropertiesUpdate(Account account);


  /**
   * Слушатель события обновления данных профиля трейдера.
   */
  public void onProfileUpdate(Profile profile);


  public void onCashBalanceUpdate(CashBalance cashBalance);


  public void onPositionUpdate(Position position);


  /**
   * A closed position is identified only by its account and instrument ids, not by a Position
   * object.
   */
  public void onPositionClose(int accountId, int instrumentId);


  public void onTicketUpdate(Ticket ticket);


  public void onTicketClose(Ticket ticket);

}
