/*
 * Holds a read-only snapshot of one account's money figures: two integer identifiers and six
 * doubles. Values are set once, either through the full constructor or by restoreObject.
 * storeObject and restoreObject form a matched pair over the Storable streams, so the field order
 * they share is the class's real contract. The getters and toString only expose the stored values.
 */
package gft.api;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class AccountSummary implements Storable {
  public static final String CLSID = "$Id: AccountSummary.java 175 2007-02-01 12:32:52Z jdoe $";

  /**
   * Reported by getTypeVersion alongside the layout that storeObject writes, which is two ints
   * followed by six doubles.
   */
  private static final int TYPE_VERSION = 1;

  private int accountId;
  private int baseCurrencyId;
  private double availableEquity;
  private double marginRequirement;
  private double marginPercent;
  private double unrealizedPL;
  private double cashBalance;
  private double floatingPL;

  /**
   * Leaves every field at zero so that restoreObject can fill an instance read from a stream.
   */
  public AccountSummary() { }


  public AccountSummary(int accountId, int baseCurrencyId, double availableEquity, double marginRequirement, double marginPercent, double unrealizedPL, double cashBalance, double floatingPL) {
    this.accountId = accountId;
    this.baseCurrencyId = baseCurrencyId;
    this.availableEquity = availableEquity;
    this.marginRequirement = marginRequirement;
    this.marginPercent = marginPercent;
    this.unrealizedPL = unrealizedPL;
    this.cashBalance = cashBalance;
    this.floatingPL = floatingPL;
  }


  public int getAccountId() {
    return accountId;
  }


  public int getBaseCurrencyId() {
    return baseCurrencyId;
  }


  public double getAvailableEquity() {
    return availableEquity;
  }


  public double getMarginRequirement() {
    return marginRequirement;
  }


  public double getMarginPercent() {
    return marginPercent;
  }


  public double getUnrealizedPL() {
    return unrealizedPL;
  }


  public double getCashBalance() {
    return cashBalance;
  }


  public double getFloatingPL() {
    return floatingPL;
  }


  public int getTypeVersion() {
    return TYPE_VERSION;
  }


  /**
   * Writes the two ints first and then the six doubles in declaration order. restoreObject reads
   * them back in exactly this order, so reordering or adding a write here without the same change
   * there shifts every later value.
   */
  public void storeObject(StorableOutputStream out) throws IOException {

    out.writeInt(accountId);
    out.writeInt(baseCurrencyId);
    out.writeDouble(availableEquity);
    out.writeDouble(marginRequirement);
    out.writeDouble(marginPercent);
    out.writeDouble(unrealizedPL);
    out.writeDouble(cashBalance);
    out.writeDouble(floatingPL);

  }


  /**
   * Overwrites all eight fields from the stream in the order storeObject wrote them, so an
   * instance built with the full constructor is replaced entirely rather than merged.
   */
  public void restoreObject(StorableInputStream in) throws IOException {

    accountId = in.readInt();
    baseCurrencyId = in.readInt();
    availableEquity = in.readDouble();
    marginRequirement = in.readDouble();
    marginPercent = in.readDouble();
    unrealizedPL = in.readDouble();
    cashBalance = in.readDouble();
    floatingPL = in.readDouble();

  }


  public String toString() {
    return "AccountSummary{" +
        "accountId=" + accountId +
        ", baseCurrencyId=" + baseCurrencyId +
        ", availableEquity=" + availableEquity +
        ", marginRequirement=" + marginRequirement +
        ", marginPercent=" + marginPercent +
        ", unrealizedPL=" + unrealizedPL +
        ", cashBalance=" + cashBalance +
        ", floatingPL=" + floatingPL +
        '}';
  }
}
