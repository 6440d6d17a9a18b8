/*
 * Declares read-only accessors for an account's ids, its disabled and locked flags, and trading
 * parameters such as markup pips, lot size and base currency id.
 */
package gft.api;

public interface IAccount {
    public static final String CLSID =
            "$Id: IAccount.java 7 2004-10-11 11:14:19Z bwhite $";

    public int getAccountId();

    public int getOwnerId();

    public int getTraderId();

    public boolean isDisabled();

    public boolean isLocked();

    public int getMarkupPipsNum();

    public double getMrp();

    public double getInterestRate();

    public int getBaseCurrencyId();

    public int getLotSize();

    public int getMaxDdlVolume();
}
