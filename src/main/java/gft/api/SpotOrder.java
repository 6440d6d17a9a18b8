package gft.api;

import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

/**
 * Order plus OCO id, parent id, close-of kind and value date. The wire form is Order's fields
 * followed by these four.
 */
public class SpotOrder extends Order {
    public static final String CLSID = "$Id: SpotOrder.java 92 2006-02-21 11:34:13Z jdoe $";
     
    /** Storable object TYPE_VERSION constant (current version is <b>1</b>) */
    public static final int TYPE_VERSION = 1;
    
    /** OCO order numeric identificator (application dependent) */
    private long ocoOrderId;
    
    /** Parent order numeric identificator (application dependent) */
    private long parentOrderId;
    
    /** Close-of kind of this order */
    private Order.CloseOf closeOf;
    
    /** Valuedate */
    private long valuedate;
    
    /**
      * Constructor for deserialization of SpotOrder.
    */
    public SpotOrder() {
    }
    
    /**
      * Constructs order details object.
      * @param orderId Order Id
      * @param operation Order operation
      * @param accountId Trading account numeric identificator
      * @param state Order state
      * @param type Order type
      * @param instrumentId Instrument numeric identificator
      * @param volume order volume
      * @param price order execution price
      * @param ocoOrderId OCO order numeric identificator
      * @param parentOrderId parent order numeric identificator
      * @param closeOf close-of kind of this order
      * @param dateIssued date the order was issued
      * @param dateCompleted date the order was completed
      * @param valuedate valuedate
     */
    public SpotOrder(long orderId, Order.Operation operation, int accountId, Order.State state, Order.Type type, 
            int instrumentId, long volume, double price, long ocoOrderId, long parentOrderId,
            Order.CloseOf closeOf, long dateIssued, long dateCompleted, long valuedate) { 
        // The Order fields are set by the superclass before the spot-specific ones.
        super(orderId, operation, accountId, state, type, instrumentId, volume, price, dateIssued, dateCompleted);
        this.ocoOrderId = ocoOrderId;
        this.parentOrderId = parentOrderId;
        this.closeOf = closeOf;
        this.valuedate = valuedate;
    }
    
    /**
      * Returns OCO order numeric identificator.
      * @return OCO order numeric identificator
      */
    public long getOcoId() {
        return ocoOrderId;
    }

    /**
      * Returns parent order numeric identificator.
      * @return parent order numeric identificator
      */
    public long getParentId() {
        return parentOrderId;
    }

    /**
      * Returns close-of kind of this order.
      * @return close-of kind of this order
      */
    public Order.CloseOf getCloseOf() {
        return closeOf;
    }

    /**
      * Returns valuedate.
      * @return valuedate
      */
    public long getValueDate() {
        return valuedate;
    }
    
    /**
      * Returns string representation of SpotOrder object.
      * @return a String that represents the value of this object
    */
    public String toString() {
        // 256 is only the starting capacity.
        StringBuffer buffer = new StringBuffer(256);
        buffer.append("SpotOrder [")
            .append("orderId = ").append(getOrderId())
            .append(", operation = ").append(getOperation())
            .append(", account = ").append(getAccountId())
            .append(", instrument = ").append(getInstrumentId())
            .append(", type = ").append(getType())
            .append(", state = ").append(getState())
            .append(", volume = ").append(getVolume())
            .append(", price = ").append(getPrice())
            .append(", ocoOrderId=").append(ocoOrderId)
            .append(", parentOrderId=").append(parentOrderId)
            .append(", closeOf=").append(closeOf)
            .append(", valuedate=").append(valuedate)
            .append("]");
        return buffer.toString();
    }

    /**
     * Version of the combined layout. It must change when either part changes.
     */
    public int getTypeVersion() {
        return TYPE_VERSION;        
    }
    
    public void storeObject(StorableOutputStream output) throws IOException    {
        // Order's fields go first; restoreObject reads them back first in the same way.
        super.storeObject(output);
        output.writeLong(ocoOrderId);
        output.writeLong(parentOrderId);
        // Written as its code(), so a null closeOf throws NullPointerException here and nothing
        // after it is written.
        output.writeInt(closeOf.code());
        output.writeLong(valuedate);
    }
    
    public void restoreObject(StorableInputStream input) throws IOException    {
        // Must run before the spot fields to stay aligned with storeObject.
        super.restoreObject(input);
        ocoOrderId = input.readLong();
        parentOrderId = input.readLong();
        // Depends on find being the inverse of code(); an unknown code yields whatever find
        // returns.
        closeOf = Order.CloseOf.find(input.readInt());
        valuedate = input.readLong();
    }
}
