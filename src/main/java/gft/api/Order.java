package gft.api;

import com.deware.enum11.Enumerable;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

/**
 * Represents order as seen by API.
 */
public abstract class Order implements Storable {
    /**
     * Types with a CLSID of their own appear to share one serialized format, but Order declares no
     * TYPE_VERSION and leaves getTypeVersion to subclasses.
     */
    public static final String CLSID = "$Id: Order.java 111 2006-07-25 13:53:35Z devuser1 $";

    /**
     * The int code of each constant goes to the stream in storeObject and is mapped back by
     * find(int) in restoreObject, so existing codes must not be renumbered.
     */
    public static class Operation extends Enumerable
    {
        public static final Operation BUY = new Operation(1, "B");
        public static final Operation SELL = new Operation(2, "S");
        public static final Operation UNKNOWN = new Operation(3, "U");

        protected Operation(int code, String name)
        { super(code, name); }

        public static Operation find(String name)
        { return (Operation)findByName(Order.Operation.class, name); }
        public static Operation find(int code)
        { return (Operation)findByCode(Order.Operation.class, code); }

        /**
         * Every value other than BUY maps to BUY, so UNKNOWN.opposite() is BUY.
         */
        public Operation opposite() {return this == BUY ? SELL : BUY;}

        /**
         * A positive quantity is closed by selling. Zero or a negative quantity gives BUY, e.g.
         * 1000 gives SELL, while -1000 and 0 give BUY.
         */
        public static Operation closeOrderOperation(double qty) {return qty > 0 ? SELL : BUY;}
        /**
         * Adds to the existing side. A negative quantity gives SELL; zero or a positive one gives
         * BUY, so for 0 both helpers return BUY.
         */
        public static Operation intensifyOperation(double qty) {return qty < 0 ? SELL : BUY;}
    }
    /**
     * Codes 1 to 10 are persisted through storeObject, so new types need new codes rather than
     * reused ones.
     */
    public static class Type extends Enumerable
    {
        public static final Type MARKET   = new Type(1, "MARKET");
        public static final Type STOP     = new Type(2, "STOP");
        public static final Type LIMIT    = new Type(3, "LIMIT");
        public static final Type RFQ      = new Type(4, "RFQ");
        public static final Type ITX      = new Type(5, "ITX");
        public static final Type ROLLOVER_CLOSE   = new Type(6, "ROLLOVER_CLOSE");
        public static final Type ROLLOVER_OPEN    = new Type(7, "ROLLOVER_OPEN");
        public static final Type CONVERT  = new Type(8, "CONVERT");
        public static final Type DIRECT_DEAL = new Type(9, "DIRECT_DEAL");
        public static final Type CLOSE    = new Type(10, "CLOSE"); /// predefined CLOSE

        protected Type(int code, String name)
        { super(code, name); }

        public static Type find(String name)
        { return (Type)findByName(Order.Type.class, name); }
        public static Type find(int code)
        { return (Type)findByCode(Order.Type.class, code); }
     }

    /**
     * Codes 3 to 5 are not assigned; the gap separates working from completed states. Codes are
     * persisted, so keep them stable.
     */
    public static class State extends Enumerable
    {
        // working states
        public static final State PENDING = new State(1, "PENDING");
        public static final State WORKING = new State(2, "WORKING");

        // completed states
        public static final State COMPLETED = new State(6, "COMPLETED");
        public static final State REJECTED = new State(7, "REJECTED");
        public static final State CANCELLED = new State(8, "CANCELLED");
        public static final State FINISHED = new State(9, "FINISHED");

        // held orders as contingent
        // OCO and bracket(Limit/Stop/Stop) (orders can be
        // contingent only if it is OCO order or master order
        // in bracket group)
        public static final State CONTINGENT = new State(10, "CONTINGENT");
        public static final State STUB = new State(11, "STUB");
        public static final State DELETED = new State(12, "DELETED");
        public static final State REQUOTED = new State(13, "REQUOTED");

        protected State(int code, String name)
        { super(code, name); }

        public static State find(String name)
        { return (State)findByName(Order.State.class, name); }
        public static State find(int code)
        { return (State)findByCode(Order.State.class, code); }
    }

    public static class CloseOf extends Enumerable
    {
        public static final CloseOf UNKNOWN = new CloseOf(0, "N/A");
        public static final CloseOf TOKYO = new CloseOf(1, "TOKYO");
        public static final CloseOf HONG_KONG = new CloseOf(2, "HONG KONG");
        public static final CloseOf LONDON = new CloseOf(3, "LONDON");
        public static final CloseOf NEW_YORK = new CloseOf(4, "NEW YORK");
        public static final CloseOf MOSCOW = new CloseOf(5, "MOSCOW");

        protected CloseOf(int code, String name)
        {
            super(code, name);
        }

        public static CloseOf find(String name)
        { return (CloseOf)findByName(Order.CloseOf.class, name); }
        public static CloseOf find(int code)
        { return (CloseOf)findByCode(Order.CloseOf.class, code); }
    }

    private long orderId; // order unique identifier
    private Operation operation; // order operation type
    private int accountId;// ID of account as seen by customer
    private State state;
    private Type type;
    private int instrumentId;
    private long volume;
    private double price;
    private long dateIssued;
    private long dateCompleted;

    /**
     * Leaves operation, state and type null, so restoreObject must run before storeObject or
     * toString is relied on.
     */
    public Order()
    { // just to allow serialization
    }
    /**
     * Create order with given parameters.
     * @param orderId specify order ID
     * @param operation specify operation type for the order
     * @param accountId specify ID of account as seen by customer
     * @param state specify initial state for the order
     * @param type  specify type of order
     * @param instrumentId specify ID of order's instrument
     * @param volume specify order volume in instrument's base currency (e.g. EUR)
     * @param price specify order's rate
     * @param dateIssued specify timestamp for order's issue time
     * @param dateCompleted specify timestamp for order's complete time
     */
    public Order(long orderId, Operation operation, int accountId,
                 State state, Type type, int instrumentId, long volume,
                 double price, long dateIssued, long dateCompleted)
    {
        // storeObject calls code() on operation and type, so both are rejected here. State is not
        // checked and must be set before storing.
        if (operation == null) {
            throw new IllegalArgumentException("operation is null");
        }
        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }
        this.orderId = orderId;
        this.operation = operation;
        this.accountId = accountId;
        this.state = state;
        this.type = type;
        this.instrumentId = instrumentId;
        this.volume = volume;
        this.price = price;
        this.dateIssued = dateIssued;
        this.dateCompleted = dateCompleted;
    }
    /**
     * Get order ID.
     * @return order ID unique for customer
     */
    public long getOrderId() { return orderId; }
    /**
     * Get operation.
     * @return operation type
     */
    public Operation getOperation() { return operation; }
    /**
     * Get account ID to which this order
     * applies
     * @return ID of account
     */
    public int getAccountId() { return accountId; }
    /**
     * Get state of an order.
     * @return order's state
     */
    public State getState() { return state; }

    /**
     * State is the only mutable field. equals and hashCode ignore it, so changing state keeps an
     * order's place in hashed collections.
     */
    public void setState(State state) { this.state = state; }

    /**
     * Get order type.
     * @return order's type
     */
    public Type getType() { return type; }

    /**
     * Get ID of traded instrument (see Instrument).
     * @return instrument's ID
     */
    public int getInstrumentId() { return instrumentId; }
    /**
     * Get order volume.
     * @return order's volume
     */
    public long getVolume() { return volume; }
    /**
     * Get requested trade price
     * @return price
     */
    public double getPrice() { return price; }
    /**
     * Get time when order has been issued.
     * @return issue date
     */
    public long getIssueDate() { return dateIssued; }
    /**
     * Get time when order has been completed.
     * @return complete date
     */
    public long getCompleteDate() { return dateCompleted; }

    /**
     * Subclasses report the version of their serialized layout.
     */
    public abstract int getTypeVersion();

    /**
     * The layout is long, int, int, int, int, int, long, double, long, long, which is 60 bytes.
     * restoreObject reads it in the same order, and subclasses append their fields after it.
     */
    public void storeObject(StorableOutputStream output_stream) throws IOException
    {
        output_stream.writeLong(orderId);
        output_stream.writeInt(operation.code());
        output_stream.writeInt(accountId);
        output_stream.writeInt(state.code());
        output_stream.writeInt(type.code());
        output_stream.writeInt(instrumentId);
        output_stream.writeLong(volume);
        output_stream.writeDouble(price);
        output_stream.writeLong(dateIssued);
        output_stream.writeLong(dateCompleted);
    }

    public void restoreObject(StorableInputStream input_stream) throws IOException
    {
            orderId = input_stream.readLong();
            // Each code is turned back into its constant. The order of reads must match
            // storeObject exactly.
            operation = Operation.find(input_stream.readInt());
            accountId = input_stream.readInt();
            state = State.find(input_stream.readInt());
            type = Type.find(input_stream.readInt());
            instrumentId = input_stream.readInt();
            volume = input_stream.readLong();
            price = input_stream.readDouble();
            dateIssued = input_stream.readLong();
            dateCompleted = input_stream.readLong();
    }

    public int hashCode()
    {
        // The hash uses only orderId, folding the high 32 bits into the low ones, which matches
        // equals.
        int result = 17;
        result = 37 * result + (int)(orderId ^ (orderId >>> 32));		
        return result;
    }

    public boolean equals(Object obj)
    {

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Order)) {
            return false;
        }

        Order order = (Order)obj;

        // Identity is the order ID alone, regardless of subclass, state or other fields.
        return order.orderId == orderId;
    }

    /**
     * Dates are not included in the text.
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer(64);

        buff.append("Order [orderId = ").append(orderId);
        buff.append(", operation = ").append(operation);
        buff.append(", account = ").append(accountId);
        buff.append(", instrument = ").append(instrumentId);
        buff.append(", type = ").append(type);
        buff.append(", state = ").append(state);
        buff.append(", volume = ").append(volume);
        buff.append(", price = ").append(price);
        buff.append("]");

        return buff.toString();
    }

}
