/*
 * Holds one account's attributes as a value fixed at construction and writes or reads them through
 * the Storable stream methods. storeObject and restoreObject walk the fields in the same order, so
 * any change to one must be mirrored in the other. Equality and hashing use only account_id, so
 * two instances with the same id compare equal even when their flags, rates or sizes differ.
 */
package gft.api;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class Account  implements IAccount, Storable {

    public static final String CLSID = "$Id: Account.java 138 2006-10-04 09:53:01Z jsmith $";

    /**
     * Returned by getTypeVersion as the stored layout version of this type.
     */
    private static final int TYPE_VERSION = 1;

    private int account_id;
    private int owner_id;
    private int trader_id;
    private boolean is_disabled;
    private boolean is_locked;
    private int markup_pips_num;
    private double mrp;
    private double interest_rate;
    private int base_currency_id;
    private int lot_size;
    private int max_ddl_volume;

    /**
     * Leaves every field at zero or false; restoreObject is expected to fill them afterwards.
     */
    public Account() {
    }

    public Account(int account_id, int owner_id, int trader_id, boolean is_disabled, boolean is_locked, int markup_pips_num, double mrp, double interest_rate, int base_currency_id, int lot_size, int max_ddl_volume) {
        this.account_id = account_id;
        this.owner_id = owner_id;
        this.trader_id = trader_id;
        this.is_disabled = is_disabled;
        this.is_locked = is_locked;
        this.markup_pips_num = markup_pips_num;
        this.mrp = mrp;
        this.interest_rate = interest_rate;
        this.base_currency_id = base_currency_id;
        this.lot_size = lot_size;
        this.max_ddl_volume = max_ddl_volume;
    }

    public int getAccountId() { return account_id; }
    public int getOwnerId() { return owner_id; }
    public int getTraderId() { return trader_id; }
    public boolean isDisabled() { return is_disabled; }
    public boolean isLocked() { return is_locked; }
    public int getMarkupPipsNum() { return markup_pips_num; }
    public double getMrp() { return mrp; }
    public double getInterestRate() { return interest_rate; }
    public int getBaseCurrencyId() { return base_currency_id; }
    public int getLotSize() { return lot_size; }
    public int getMaxDdlVolume() { return max_ddl_volume; }
    public int getTypeVersion() { return TYPE_VERSION; }

    /**
     * Fixed order: three ints, two booleans, one int, two doubles, three ints.
     */
    public void storeObject(StorableOutputStream out) throws IOException {
        out.writeInt(account_id);
        out.writeInt(owner_id);
        out.writeInt(trader_id);
        out.writeBoolean(is_disabled);
        out.writeBoolean(is_locked);
        out.writeInt(markup_pips_num);
        out.writeDouble(mrp);
        out.writeDouble(interest_rate);
        out.writeInt(base_currency_id);
        out.writeInt(lot_size);
        out.writeInt(max_ddl_volume);
    }

    /**
     * Must read in exactly the order storeObject writes; reading one type out of place shifts
     * every later field.
     */
    public void restoreObject(StorableInputStream in) throws IOException {
        account_id = in.readInt();
        owner_id = in.readInt();
        trader_id = in.readInt();
        is_disabled = in.readBoolean();
        is_locked = in.readBoolean();
        markup_pips_num = in.readInt();
        mrp = in.readDouble();
        interest_rate = in.readDouble();
        base_currency_id = in.readInt();
        lot_size = in.readInt();
        max_ddl_volume = in.readInt();
    }

    /**
     * The hash is the id itself, which keeps it consistent with equals.
     */
    public int hashCode() {
        return account_id;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        return (other instanceof Account) && ((Account)other).account_id == account_id;
    }

    /**
     * Lists the fields in declaration order, except that mrp is not included.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(255);
        buffer.append("Account [");
        buffer.append("account_id = "); buffer.append(account_id);
        buffer.append(", owner_id = "); buffer.append(owner_id);
        buffer.append(", trader_id = "); buffer.append(trader_id);
        buffer.append(", is_disabled = "); buffer.append(is_disabled);
        buffer.append(", is_locked = "); buffer.append(is_locked);
        buffer.append(", markup_pips_num = "); buffer.append(markup_pips_num);
        buffer.append(", interest_rate = "); buffer.append(interest_rate);
        buffer.append(", base_currency_id = "); buffer.append(base_currency_id);
        buffer.append(", lot_size = "); buffer.append(lot_size);
        buffer.append(", max_ddl_volume = "); buffer.append(max_ddl_volume);
        buffer.append("];");
        return buffer.toString();
    }
}
