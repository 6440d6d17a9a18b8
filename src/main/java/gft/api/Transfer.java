package gft.api;

import com.deware.enum11.Enumerable;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

/**
 * User transfer history view.
 * 
 */
public class Transfer implements Storable {

    /**
     * Revision information.
     */
    public static final String CLSID = "$Id: Transfer.java 332 2009-03-17 15:54:39Z devone $";

    public static final int TYPE_VERSION = 1;

    private int transfer_id;

    private Type type;

    private int currency_id;

    private double amount;

    private int src_account_id;

    private int dst_account_id;

    private long timestamp;

    private boolean is_realized;

    private String description;

    private int order_id;

    /**
     * Default constructor.
     */
    public Transfer() {
    }

    /**
     * Constructor.
     * 
     * @param transfer_id
     *            id of unique transfer id
     * @param type
     *            transfer type
     * @param currency_id
     *            currency id of the transfer
     * @param amount
     *            transfer amount
     * @param src_account_id
     *            id of the source account
     * @param dst_account_id
     *            id of the destination account
     * @param timestamp
     *            transfer timestamp
     * @param is_realized
     *            true if transfer is realized
     * @param description
     *            transfer description
     * @param order_id
     *            if of origin order
     */
    public Transfer(int transfer_id, Type type, int currency_id, double amount,
            int src_account_id, int dst_account_id, long timestamp,
            boolean is_realized, String description, int order_id) {
        this.transfer_id = transfer_id;
        this.type = type;
        this.currency_id = currency_id;
        this.amount = amount;
        this.src_account_id = src_account_id;
        this.dst_account_id = dst_account_id;
        this.timestamp = timestamp;
        this.is_realized = is_realized;
        this.description = description;
        this.order_id = order_id;
    }

    /**
     * Get unique transfer id
     * 
     * @return unique transfer id
     */
    public int getTransferId() {
        return transfer_id;
    }

    /**
     * Get currency id.
     * 
     * @return currency id.
     */
    public int getCurrencyId() {
        return currency_id;
    }

    /**
     * Get the transfer type.
     * 
     * @return transfer type.
     */
    public Type getType() {
        return type;
    }

    /**
     * Get transfer amount.
     * 
     * @return transfer amount.
     */
    public double getAmount() {
        return amount;
    }

    /**
     * Get source account id.
     * 
     * @return source account id.
     */
    public int getSrcAccountId() {
        return src_account_id;
    }

    /**
     * Get destination account id.
     * 
     * @return destination account id.
     */
    public int getDstAccountId() {
        return dst_account_id;
    }

    /**
     * Get the transfer timestamp.
     * 
     * @return transfer timestamp.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Get flag indicating whether the transfer is realized.
     * 
     * @return is realized flag.
     */
    public boolean isRealized() {
        return is_realized;
    }

    /**
     * Get the description of the transfer, may be <code>NULL</code>.
     * 
     * @return transfer description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get origin order id.
     * 
     * @return origin order id.
     */
    public int getOrderId() {
        return order_id;
    }

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    /**
     * The write order must mirror restoreObject. The type is stored as its code, so type must be
     * non-null here.
     */
    public void storeObject(StorableOutputStream out) throws IOException {
        out.writeInt(transfer_id);
        out.writeInt(type.code());
        out.writeInt(currency_id);
        out.writeDouble(amount);
        out.writeInt(src_account_id);
        out.writeInt(dst_account_id);
        out.writeLong(timestamp);
        out.writeBoolean(is_realized);
        // The description is written as an object because it may be null. restoreObject casts it
        // back to String.
        out.writeObject(description);
        out.writeInt(order_id);
    }

    public void restoreObject(StorableInputStream in) throws IOException {
        transfer_id = in.readInt();
        // A stored code is mapped back through Type.find, so codes already in streams must keep
        // their meaning.
        type = Type.find(in.readInt());
        currency_id = in.readInt();
        amount = in.readDouble();
        src_account_id = in.readInt();
        dst_account_id = in.readInt();
        timestamp = in.readLong();
        is_realized = in.readBoolean();
        description = (String) in.readObject();
        order_id = in.readInt();
    }

    /**
     * Identity is the transfer id alone. Two transfers with the same id but different amounts or
     * types are equal.
     */
    public int hashCode() {
        return transfer_id;
    }

    public boolean equals(Object other) {
        if (other == this)
            return true;
        else if (other instanceof Transfer)
            return ((Transfer) other).transfer_id == transfer_id;
        else
            return false;
    }

    /**
     * Only the id, type, currency, amount and accounts are printed. Timestamp, realization,
     * description and order id are left out.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Transfer [transfer_id=").append(transfer_id);
        buffer.append(", type=").append(type);
        buffer.append(", currency_id=").append(currency_id);
        buffer.append(", amount=").append(amount);
        buffer.append(", src_account_id=").append(src_account_id);
        buffer.append(", dst_account_id=").append(dst_account_id);

        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Transfer type.
     */
    public static class Type extends Enumerable {

        /**
         * Profit and losses.
         */
        public static final Type PL = new Type(1, "PL");

        /**
         * Closed Positions Realized PL
         */
        public static final Type OFFSET_PL = new Type(2, "OFFSET_PL");

        /**
         * Withdrawal
         */
        public static final Type WITHDRAW = new Type(3, "WITHDRAW");

        /**
         * Deposit
         */
        public static final Type DEPOSIT = new Type(4, "DEPOSIT");

        /**
         * Adjustment
         */
        public static final Type ADJUSTMENT = new Type(5, "ADJUSTMENT");

        /**
         * Fee and commissions.
         */
        public static final Type FEE = new Type(6, "FEE");

        /**
         * Rollover interest
         */
        public static final Type ROLLOVER = new Type(7, "ROLLOVER");

        /**
         * Historical currency conversion.
         */
        public static final Type CONVERTING = new Type(8, "CONVERTING");

        /**
         * Service Fee.
         */
        public static final Type SERVICE_FEE = new Type(9, "SERVICE_FEE");

        /**
         * Deleted
         */
        public static final Type DELETED = new Type(10, "DELETED");

        /**
         * Interest.
         */
        public static final Type INTEREST = new Type(11, "INTEREST");

        /**
         * Withdraw by wire
         */
        public static final Type WITHDRAW_WIRE = new Type(12, "WITHDRAW_WIRE");

        /**
         * Withdraw by check.
         */
        public static final Type WITHDRAW_CHECK = new Type(13,
                "WITHDRAW_CHECK");

        /**
         * Financing.
         */
        public static final Type FINANCING = new Type(14, "FINANCING");

        /**
         * Withdrawal Online.
         */
        public static final Type WITHDRAW_ONLINE = new Type(15,
                "WITHDRAW_ONLINE");

        /**
         * Deposit wire.
         */
        public static final Type DEPOSIT_WIRE = new Type(16, "DEPOSIT_WIRE");

        /**
         * Deposit check.
         */
        public static final Type DEPOSIT_CHECK = new Type(17, "DEPOSIT_CHECK");

        /**
         * Deposit online.
         */
        public static final Type DEPOSIT_ONLINE = new Type(18, "DEPOSIT_ONLINE");

        /**
         * Settlement.
         */
        public static final Type SETTLEMENT = new Type(19, "SETTLEMENT");


        /**
         * Codes 1 to 19 are what storeObject writes. Renumbering or reusing a code changes how
         * existing streams restore.
         */
        protected Type(int code, String name) {
            super(code, name);
        }

        /**
         * Find transfer type by name.
         * 
         * @param name
         *            transfer type name.
         * @return transfer type object.
         */
        public static Type find(String name) {
            return (Type) Enumerable.findByName(Transfer.Type.class, name);
        }

        /**
         * Find transfer type by code.
         * 
         * @param code
         *            transfer type code.
         * @return transfer type object.
         */
        public static Type find(int code) {
            return (Type) Enumerable.findByCode(Transfer.Type.class, code);
        }
        
    }

}
