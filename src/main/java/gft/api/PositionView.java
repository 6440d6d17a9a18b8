package gft.api;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

/**
  * Position view details 
*/
public class PositionView implements Storable { 
    /**
     * Identifier string only; storeObject never writes it, so it is not part of the stored form.
     */
    public static final String CLSID = "$Id: PositionView.java 164 2007-01-30 12:55:04Z jdoe $";
    
    /** Storable object TYPE_VERSION constant (current version is <b>1</b>) */
    public static final int TYPE_VERSION = 1;
    
    /** Securities account numeric identificator */
    private int accountId;
    
    /** Instrument numeric identificator (application dependent) */
    private int instrumentId;
    
    /** Amount in first currency dependent on position's type (possible values: positive or negative) */
    private double firstCurrencyAmt;

    /** Margin requirement for combined position (in units of account currency) */
    private double marginRequirement;

    /** Valuation date */
    private long valuedate;

    /** Floating profit/loss */
    private double floatPL;

    /** Weighted average position price */
    private double tradedPrice;
    
    /**
      * Constructor for deserialization of PositionView.
    */
    public PositionView() {
    }
    
    /**
      * Constructs position view details object.
      * @param accountId securities account numeric identificator
      * @param instrumentId instrument numeric identificator (application dependent)
      * @param firstCurrencyAmt amount in first currency (positive or negative)
      * @param marginRequirement margin requirement for combined position
      * @param valuedate valuation date
      * @param floatPL floating profit/loss
      * @param tradedPrice weighted average position price
      */
    public PositionView(int accountId, int instrumentId, double firstCurrencyAmt, double marginRequirement, long valuedate, double floatPL, double tradedPrice) {
        // No range checks: negative amounts are expected for firstCurrencyAmt, and any value, NaN
        // included, is kept as given.
        this.accountId = accountId;
        this.instrumentId = instrumentId;
        this.firstCurrencyAmt = firstCurrencyAmt;
        this.marginRequirement = marginRequirement;
        this.valuedate = valuedate;
        this.floatPL = floatPL;
        this.tradedPrice = tradedPrice;
    }
    
    /**
      * Returns securities account numeric identificator.
      * @return securities account numeric identificator
      */
    public int getAccountId()
    {
        return this.accountId;
    }
    
    /**
      * Returns instrument numeric identificator (application dependent).
      * @return instrument numeric identificator (application dependent)
      */
    public int getInstrumentId()
    {
        return this.instrumentId;
    }
    
    /**
      * Returns amount in first currency (positive or negative).
      * @return amount in first currency (positive or negative)
      */
    public double getFirstCurrencyAmt()
    {
        return this.firstCurrencyAmt;
    }

    /**
      * Returns margin requirement for combined position (in units of account currency).
      * @return margin requirement for combined position (in units of account currency)
      */
    public double getMarginRequirement()
    {
        return this.marginRequirement;
    }

    /**
      * Returns valuation date.
      * @return valuation date
      */
    public long getValuedate()
    {
        return this.valuedate;
    }

    /**
      * Returns floating profit/loss.
      * @return floating profit/loss
      */
    public double getFloatPL()
    {
        return this.floatPL;
    }

    /**
      * Returns weighted average position price
      * @return weighted average position price
      */
    public double getTradedPrice()
    {
        return this.tradedPrice;
    }

    /**
      * Gets version of transport format for this object.
      * @return transport format version
      * @see common.util.storable.Storable
    */
    public int getTypeVersion()
    {
        // The stored layout below belongs to version 1; readers of older or newer streams tell
        // them apart by this value.
        return TYPE_VERSION; 
    }

    
    /**
      * Writes attributes of position view details object into output stream.
      * @param output output stream to write attributes into
      * @throws IOException if write operation fails
      */
    public void storeObject(StorableOutputStream output) throws IOException    {
        
        // This write order is the wire layout: int, int, double, double, long, double, double.
        // restoreObject reads the same seven values in the same order. Moving, adding or dropping
        // one write without the matching read shifts every later field.
        output.writeInt(accountId);
        output.writeInt(instrumentId);
        output.writeDouble(firstCurrencyAmt);
        output.writeDouble(marginRequirement);
        output.writeLong(valuedate);
        output.writeDouble(floatPL);
        output.writeDouble(tradedPrice);
    }
    
    /**
      * Reads attributes of position view details object from input stream.
      * @param input input stream to read attributes from
      * @throws IOException if read operation fails
      */
    public void restoreObject(StorableInputStream input) throws IOException    {
        
        // Mirrors storeObject step for step. Until this runs, an instance made with the no-arg
        // constructor holds zeros in every field.
        accountId = input.readInt();
        instrumentId = input.readInt();
        firstCurrencyAmt = input.readDouble();
        marginRequirement = input.readDouble();
        valuedate = input.readLong();
        floatPL = input.readDouble();
        tradedPrice = input.readDouble();
    }

    /**
      * Returns string representation of PositionView object
      * @return a String that represents the value of this object
    */
    public String toString() {
        // 128 is only the starting capacity; the buffer grows if the text is longer.
        return new StringBuffer(128).append("PositionView{")
        .append("accountId=").append(accountId)
        .append(", instrumentId=").append(instrumentId)
        .append(", firstCurrencyAmt=").append(firstCurrencyAmt)
        .append(", marginRequirement=").append(marginRequirement)
        .append(", valuedate=").append(valuedate)
        .append(", floatPL=").append(floatPL)
        .append(", tradedPrice=").append(tradedPrice)
        .append('}')
        .toString();
    }
}
