/*
 * Carries one instrument's open, high, low and close prices with a timestamp, and implements
 * Storable by writing and reading those six fields in one fixed order. The no-argument constructor
 * leaves every field zero until restoreObject fills it from a StorableInputStream.
 */
package gft.api;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

/**
 Instrument price Fundamental data object.

 */
public class Fundamental implements Storable{
     public static final String CLSID =
          "$Id: Fundamental.java 196 2007-02-13 10:26:44Z asmith $";

  /**
   * getTypeVersion returns this value as 1. storeObject and restoreObject neither write it nor
   * check it.
   */
  private static final int TYPE_VERSION = 1;

  private int instrumentId;
  private double openPrice;
  private double highPrice;
  private double lowPrice;
  private double closePrice;
  private long timestamp;

  public Fundamental() {
  }

  public Fundamental(int instrumentId,
                     double openPrice,
                     double highPrice,
                     double lowPrice,
                     double closePrice,
                     long timestamp) {
    this.instrumentId = instrumentId;
    this.openPrice = openPrice;
    this.highPrice = highPrice;
    this.lowPrice = lowPrice;
    this.closePrice = closePrice;
    this.timestamp = timestamp;


  }

  public int getInstrumentId() {
    return this.instrumentId;
  }

  public double getOpenPrice() {
    return openPrice;
  }

  public double getHighPrice() {
    return highPrice;
  }

  public double getLowPrice() {
    return lowPrice;
  }

  public double getClosePrice() {
    return closePrice;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getTypeVersion() {
    return TYPE_VERSION;
  }

  /**
   * Writes one int, then four doubles, then one long. restoreObject reads them back in the same
   * sequence, so changing the order or adding a field in only one of the two methods shifts every
   * later value read.
   */
  public void storeObject(StorableOutputStream out) throws IOException {
    out.writeInt(instrumentId);
    out.writeDouble(openPrice);
    out.writeDouble(highPrice);
    out.writeDouble(lowPrice);
    out.writeDouble(closePrice);
    out.writeLong(timestamp);
  }

  /**
   * Overwrites all six fields of this instance, reading them in exactly the order storeObject
   * wrote them.
   */
  public void restoreObject(StorableInputStream in) throws IOException {
    this.instrumentId = in.readInt();
    this.openPrice = in.readDouble();
    this.highPrice = in.readDouble();
    this.lowPrice = in.readDouble();
    this.closePrice = in.readDouble();
    this.timestamp = in.readLong();
  }



  public String toString() {
    return "Fundamental{" +
        "instrumentId=" + instrumentId +
        ", openPrice=" + openPrice +
        ", highPrice=" + highPrice +
        ", lowPrice=" + lowPrice +
        ", closePrice=" + closePrice +
        ", timestamp=" + timestamp +
        '}';
  }

}
