package gft.api;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

/**
  * Represents a financial instrument current quote.
*/
public class Quote implements Storable, Cloneable
{
    
    /**
     * Stored layout version; it must change together with storeObject and restoreObject.
     */
    public static final int TYPE_VERSION = 1;    

    /**
     * Identifier string only; not written to the stream.
     */
    public static final String CLSID = "$Id: Quote.java 111 2006-07-25 13:53:35Z jdoe $";

    private int instrument_id;
    private double bid;
    private double ask;
    private long timestamp;
    /**
     * Starts as an empty string, and setSymbol turns null into one, so getSymbol does not return
     * null. The symbol is neither written nor read by the stream methods, so a restored quote
     * keeps "" until setSymbol is called.
     */
    private String symbol = "";

    /**
      * Constructor. 
      *
      * Used by transport layer!
      *
      * @see common.util.storable.Storable
    */
    public Quote()
    {
    }

    /**
      * Creates a Quote instance.
      * @param instrument_id Instrument identifier
      * @param bid Current bid
      * @param ask Current ask
      * @param timestamp Quote time
    */
    public Quote(int instrument_id, double bid, double ask, long timestamp)
    {
        // The symbol is not set here and stays "".
        this.instrument_id = instrument_id;
        this.bid = bid;
        this.ask = ask;
        this.timestamp = timestamp;
    }

    /**
      * Creates and returns a copy of this <tt>Quote</tt> object.
    */
    public Object clone()
    {
        try
        {
            // Shallow copy. All fields are primitives or the String symbol, which is immutable, so
            // changes to the copy do not reach the original.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // this should never happen
            e.printStackTrace();
            // Not reached, because this class implements Cloneable.
            return null;
        }
    }

    /**
      * Returns the quoted instrument's identifier.
    */
    public int getInstrumentId()
    {
        return instrument_id;
    }

    /**
      * Returns the associated instrument's symbol.
    */
    public String getSymbol()
    {
        return symbol;
    }

    /**
      * Returns current quote's bid.
    */
    public double getBid()
    {
        return bid;
    }

    /**
      * Returns current quote's ask.
    */
    public double getAsk()
    {
        return ask;
    }

    /**
      * Returns current quote's midpoint between bid and ask.
    */
    public double getMidpoint()
    {
        // Example: bid 1.2000 and ask 1.2004 give 1.2002.
        return (getBid() + getAsk()) / 2;
    }

    /**
      * Returns time of current quote.
    */
    public long getTimestamp()
    {
        return timestamp;
    }

    /**
      * Sets the associated instrument's symbol; <tt>null</tt> is stored as an empty string.
      * @param symbol Instrument symbol
    */
    public void setSymbol(String symbol){
        if (symbol == null){
            this.symbol = "";
        }
        else{
            this.symbol = symbol;
        }
    }

    /**
      * Calculates and returns the price <tt>Quote</tt> point allows to close the current Quote position as soon
      * as possible to be executed. This <tt>Quote</tt> is considered as an opening one.
      * @param orderVolume Opening and closing positions volume.
      * @return Quote point current Quote position could be closed at. Returns ask for sale <tt>Order</tt> and bid
      * for buy <tt>Order</tt> (likewise to <code>getCloseQuote(Operation.closeOrderOperation(volume))</code>).
    */
    public double getCloseQuote(long orderVolume)
    {
        // The operation from closeOrderOperation goes to getOpenQuote as is. The overload below
        // flips its argument with opposite() first.
        Order.Operation operation = Order.Operation.closeOrderOperation(orderVolume);
        return getOpenQuote(operation);
    }

    /**
      * Calculates and returns <tt>Quote</tt> point allows to close the current Quote position as soon
      * as possible to be executed. This <tt>Quote</tt> is considered as an opening one.
      * @param operation Current Quote position opening <tt>Operation</tt>.
      * @return Quote point current Quote position could be closed at. Return ask for sale <tt>Order</tt> and bid
      * for buy <tt>Order</tt>.
    */
    public double getCloseQuote(Order.Operation operation)
    {
        // Closing a position is priced as opening the opposite operation.
        return getOpenQuote(operation.opposite());
    }

    /**
      * Calculates and returns <tt>Quote</tt> point which could be used to execute opening <tt>Order</tt>
      * as soon as possible.
      * @param operation Current Quote position opening <tt>Operation</tt>.
      * @return Quote point which allows to execute an <tt>Order</tt> with opening <tt>Operation</tt>.
      * Return bid for sale <tt>Order</tt> and ask for buy <tt>Order</tt>.
    */
    public double getOpenQuote(Order.Operation operation)
    {
        // Only BUY gets the ask. Every other operation, null included, gets the bid.
        return (operation == Order.Operation.BUY)
                ? getAsk()
                : getBid();
    }

    /**
      * Gets version of transport format for this object.
      * @return transport format version
      * @see common.util.storable.Storable
    */
    public int getTypeVersion()
    {
        return TYPE_VERSION;
    }

    /**
      * Sends this object to the transport stream.
      * Used by transport layer.
      *
      * @param out a stream to send object to.
      * @throws IOException if any i/o error occurs
      * @see common.util.storable.Storable
    */
    public void storeObject(StorableOutputStream out) throws IOException
    {
        // Wire layout: int, double, double, long. It must match restoreObject exactly. The symbol
        // is not part of it.
        out.writeInt(instrument_id);
        out.writeDouble(bid);
        out.writeDouble(ask);
        out.writeLong(timestamp);
    }

    /**
      * Restores this object from the transport stream.
      * Used by transport layer.
      *
      * @param in a stream to read an object from.
      * @throws IOException if any i/o error occurs
      * @see common.util.storable.Storable
    */
    public void restoreObject(StorableInputStream in) throws IOException
    {
        // Reads in the same order as storeObject; the symbol is left untouched.
        instrument_id = in.readInt();
        bid = in.readDouble();
        ask = in.readDouble();
        timestamp = in.readLong();
    }

    /**
     * Uses only the id and the timestamp, a subset of the fields equals compares, so equal quotes
     * always hash alike. The timestamp's high and low 32 bits are folded together with XOR.
     */
    public int hashCode()
    {
        int result = 17;
        result = 37 * result + instrument_id;
        result = 37 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    /**
     * The symbol is ignored. Bid and ask are compared with ==, so a NaN price never matches, and
     * 0.0 matches -0.0.
     */
    public boolean equals(Object other)
    {
        if (other == this)
            return true;

        if (!(other instanceof Quote))
            return false;

        Quote q = (Quote) other;
        return q.instrument_id == this.instrument_id &&
                q.bid == this.bid &&
                q.ask == this.ask &&
                q.timestamp == this.timestamp;
    }

    /**
     * Includes the symbol, although equals ignores it.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Quote [");
        buffer.append("symbol=").append(symbol);
        buffer.append(", instrument_id=").append(instrument_id);
        buffer.append(", bid=").append(bid);
        buffer.append(", ask=").append(ask);
        buffer.append(", timestamp=").append(timestamp);
        buffer.append("]");
        return buffer.toString();
    }

}
