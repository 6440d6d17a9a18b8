/*
 * Holds one account's cash and unrealized sums in one currency, written to and read from the
 * Storable streams as two ints and two doubles in a fixed order. Identity is the account and
 * currency pair. The two conversion helpers multiply a sum by a rate the caller supplies and do
 * not store the result.
 */
package gft.api;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class CashBalance implements Storable {
  public static final String CLSID = "$Id: CashBalance.java 91 2006-02-16 15:21:26Z jdoe $";

  public static final int TYPE_VERSION = 1;

  private int accountId;
  private int currencyId;
  private double cashSum;
  private double unrealizedSum;

  public CashBalance() {
  }


  public CashBalance(int accountId, int currencyId, double cashSum, double unrealizedSum) {
    this.accountId = accountId;
    this.currencyId = currencyId;
    this.cashSum = cashSum;
    this.unrealizedSum = unrealizedSum;
  }


  public int getAccountId() {
    return accountId;
  }


  public int getCurrencyId() {
    return currencyId;
  }


  public double getCash() {
    return cashSum;
  }


  public double getUnrealizedSum() {
    return unrealizedSum;
  }


  /**
   * Multiplies by the given rate; for example, a cash sum of 100 at rate 1.25 gives 125, and the
   * stored sum is not changed.
   */
  public double getAnotherCurrencyCash(double convertRate) {
    return cashSum* convertRate;
  }


  public double getAnotherCurrencyUnrealizedPL(double convertRate) {
    return unrealizedSum * convertRate;
  }
  
  public int getTypeVersion() {
    return TYPE_VERSION;
  }


  public void storeObject(StorableOutputStream out) throws IOException {

    out.writeInt(accountId);
    out.writeInt(currencyId);
    out.writeDouble(cashSum);
    out.writeDouble(unrealizedSum);
    
  }

  public void restoreObject(StorableInputStream in) throws IOException {

    accountId = in.readInt();
    currencyId = in.readInt();
    cashSum = in.readDouble();
    unrealizedSum = in.readDouble();
    
  }

  /**
   * Hashes only the account and currency ids, matching equals; for account 1 and currency 2 the
   * result is 37 * (37 * 17 + 1) + 2 = 23312.
   */
  public int hashCode() {
    int result = 17;

    result = 37 * result + accountId;
    result = 37 * result + currencyId;

    return result;
  }

  /**
   * Balances with different sums still compare equal when account and currency match.
   */
  public boolean equals(Object other) {
    if (other == this) return true;

    if (!(other instanceof CashBalance)) return false;

    CashBalance cb = (CashBalance)other;

    return cb.accountId == accountId && cb.currencyId == currencyId;
  }


  public String toString() {
    StringBuffer buffer = new StringBuffer(128);

    buffer.append("CashBalance [").append("account_id = ").append(accountId);
    buffer.append(", currency_id = ").append(currencyId);
    buffer.append(", cash_sum = ").append(cashSum);
    buffer.append(", unrealized_sum = ").append(unrealizedSum);
    buffer.append("]");

    return buffer.toString();
  }

}
