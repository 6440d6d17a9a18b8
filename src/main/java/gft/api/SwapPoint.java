/*
 * Holds one instrument's short and long swap rates with a time-stamp, and moves them over the
 * transport stream through the Storable write and read methods, which must handle the fields in
 * the same order.
 */
package gft.api;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

/**
* Swap point contains information about swap points and time-stamp
*/
public class SwapPoint implements Storable {
    public static final String CLSID = "$Id: SwapPoint.java 206 2007-05-11 14:16:46Z jdoe $";

    /** Storable object TYPE_VERSION constant (current version is <b>1</b>) */
    private static final int TYPE_VERSION = 1;
    /** Instrument ID*/
    private int instrumentId;
    /** Short rate */
    private double shortRate;
    /** Long rate */
    private double longRate;
    /** Time-stamp */
    private long timestamp;


    /**
     * Leaves every field zero so the transport layer can create an instance and then fill it
     * through restoreObject.
     */
    public SwapPoint() {
    }

    public SwapPoint(int instrumentId, double shortRate, double longRate, long timestamp) {
        this.instrumentId = instrumentId;
        this.shortRate = shortRate;
        this.longRate = longRate;
        this.timestamp = timestamp;
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public double getShortRate() {
        return shortRate;
    }

    public double getLongRate() {
        return longRate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String toString() {
        return new StringBuffer(256)
                .append("SwapPoint{")
                .append("instrumentId=").append(instrumentId)
                .append(", shortRate=").append(shortRate)
                .append(", longRate=").append(longRate)
                .append(", timestamp=").append(timestamp)
                .append('}')
                .toString();
    }

    /**
     * Reports transport format version 1, which describes the four-field layout that storeObject
     * writes.
     */
    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    /**
     * Writes an int, two doubles and a long; restoreObject reads them back in this exact order, so
     * reordering only one of the two methods corrupts every field after the change.
     */
    public void storeObject(StorableOutputStream output) throws IOException {
        output.writeInt(instrumentId);
        output.writeDouble(shortRate);
        output.writeDouble(longRate);
        output.writeLong(timestamp);
    }

    /**
     * Overwrites all four fields from the stream, so a restored instance keeps none of its earlier
     * values.
     */
    public void restoreObject(StorableInputStream input) throws IOException {
        instrumentId = input.readInt();
        shortRate = input.readDouble();
        longRate = input.readDouble();
        timestamp = input.readLong();
    }
}
