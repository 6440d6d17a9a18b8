/*
 * Represents one price bar for an instrument: open, close, high and low over a period chosen by
 * Type, starting at a timestamp. Type codes are not consecutive, so two static switches translate
 * them to and from a dense legacy numbering of 0 to 17. storeObject and restoreObject write and
 * read the seven fields in a fixed order, with the type stored as its code. equals and hashCode
 * identify a candle by instrument, type and start time only.
 */
package gft.api;

import com.deware.enum11.Enumerable;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class Candle implements Storable {
  /**
   * Eighteen period constants keyed by code. Codes 0 to 12 run consecutively, then jump to 24, 48,
   * 288, 2016 and 8064.
   */
  public static class Type extends Enumerable {
    private Type(int code, String name) {
      super(code, name);
    }

    public static Type T_1_MIN       = new Type(0, "1 MIN");
    public static Type T_5_MIN       = new Type(1, "5 MIN");
    public static Type T_10_MIN      = new Type(2, "10 MIN");
    public static Type T_15_MIN      = new Type(3, "15 MIN");
    public static Type T_20_MIN      = new Type(4, "20 MIN");
    public static Type T_25_MIN      = new Type(5, "25 MIN");
    public static Type T_30_MIN      = new Type(6, "30 MIN");
    public static Type T_35_MIN      = new Type(7, "35 MIN");
    public static Type T_40_MIN      = new Type(8, "40 MIN");
    public static Type T_45_MIN      = new Type(9, "45 MIN");
    public static Type T_50_MIN      = new Type(10, "50 MIN");
    public static Type T_55_MIN      = new Type(11, "55 MIN");
    public static Type T_1_HOUR      = new Type(12, "1 HOUR");
    public static Type T_2_HOURS     = new Type(24, "2 HOURS");
    public static Type T_4_HOURS     = new Type(48, "4 HOURS");
    public static Type T_DAILY       = new Type(288, "DAILY");
    public static Type T_WEEKLY      = new Type(2016, "WEEKLY");
    public static Type T_MONTHLY     = new Type(8064, "MONTHLY");

    /**
     * Maps each Type code to its legacy identifier; for example, the 10 MIN code 2 becomes 8 and
     * the 1 HOUR code 12 becomes 4. Any code not listed yields 0, the same result as T_1_MIN.
     */
    public static int getLegacyAggregateTypeId(int myCode) {
      switch (myCode) {
        case 0:
          return 0;
        case 1:
          return 1;
        case 2:
          return 8;
        case 3:
          return 2;
        case 4:
          return 9;
        case 5:
          return 10;
        case 6:
          return 3;
        case 7:
          return 11;
        case 8:
          return 12;
        case 9:
          return 13;
        case 10:
          return 14;
        case 11:
          return 15;
        case 12:
          return 4;
        case 24:
          return 16;
        case 48:
          return 5;
        case 288:
          return 6;
        case 2016:
          return 7;
        case 8064:
          return 17;
        default:
          return 0;
      }
    }


    /**
     * Exact inverse of getLegacyAggregateTypeId over the eighteen codes: legacy 8 gives back 2 and
     * legacy 4 gives back 12, so a round trip returns the original code. An unknown legacy id
     * falls to 0, the T_1_MIN code.
     */
    public static int getMyCodeByLegacyAggregateTypeId(int legacyAggregateId) {
      switch (legacyAggregateId) {
        case 0:
          return 0;
        case 1:
          return 1;
        case 2:
          return 3;
        case 3:
          return 6;
        case 4:
          return 12;
        case 5:
          return 48;
        case 6:
          return 288;
        case 7:
          return 2016;
        case 8:
          return 2;
        case 9:
          return 4;
        case 10:
          return 5;
        case 11:
          return 7;
        case 12:
          return 8;
        case 13:
          return 9;
        case 14:
          return 10;
        case 15:
          return 11;
        case 16:
          return 24;
        case 17:
          return 8064;
        default:
          return 0;
      }
    }


    public static Type find(String name) {
      return (Type) findByName(Type.class, name);
    }

    public static Type find(int code) {
      return (Type) findByCode(Type.class, code);
    }
  }


  public static final String CLSID = "$Id: Candle.java 91 2006-02-16 15:21:26Z jdoe $";

  private static final int TYPE_VERSION = 1;

  private Type type;
  private int instrumentId;
  private long startTimestamp;
  private double open;
  private double close;
  private double high;
  private double low;

  public Candle() { }


  public Candle(int instrumentId, Type type, long startTimestamp, double open, double close, double high, double low) {
    this.instrumentId = instrumentId;
    this.type = type;
    this.startTimestamp = startTimestamp;
    this.open = open;
    this.close = close;
    this.high = high;
    this.low = low;
  }


  public int getTypeVersion() {
    return TYPE_VERSION;
  }


  /**
   * type is written as its code and must be non-null. restoreObject reads the int, the code, the
   * long and the four doubles back in this same order.
   */
  public void storeObject(StorableOutputStream out) throws IOException {

    out.writeInt(instrumentId);
    out.writeInt(type.code());
    out.writeLong(startTimestamp);
    out.writeDouble(open);
    out.writeDouble(close);
    out.writeDouble(high);
    out.writeDouble(low);

  }


  public void restoreObject(StorableInputStream in) throws IOException {

    instrumentId = in.readInt();
    type = Type.find(in.readInt());
    startTimestamp = in.readLong();
    open = in.readDouble();
    close = in.readDouble();
    high = in.readDouble();
    low = in.readDouble();

  }

  /**
   * Two candles are equal when instrument, start timestamp and type match, whatever their prices,
   * so bars with different prices for the same slot compare equal. type must be non-null on this
   * side.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Candle)) return false;

    final Candle candle = (Candle) o;

    if (instrumentId != candle.instrumentId) return false;
    if (startTimestamp != candle.startTimestamp) return false;
    if (!type.equals(candle.type)) return false;

    return true;
  }

  /**
   * Combines the same three fields that equals compares, with multiplier 29, so equal candles hash
   * alike.
   */
  public int hashCode() {
    int result;
    result = type.hashCode();
    result = 29 * result + instrumentId;
    // Folds the long into an int by XORing its high and low halves; for a start of 2^32 + 3 this
    // gives 3 ^ 1 = 2.
    result = 29 * result + (int) (startTimestamp ^ (startTimestamp >>> 32));
    return result;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer(255);

    buffer.append ("Candle [")
    .append("instrument_id").append(" = ").append(instrumentId)
    .append(", type").append(" = ").append(type)
    .append(", start_timestamp").append(" = ").append(startTimestamp)
    .append(", open").append(" = ").append(open)
    .append(", close").append(" = ").append(close)
    .append(", high").append(" = ").append(high)
    .append(", low").append(" = ").append(low)
    .append("];");

    return buffer.toString();
  }


  public Type getType() {
    return type;
  }


  public double getClose() {
    return close;
  }


  public double getHigh() {
    return high;
  }


  public int getInstrumentId() {
    return instrumentId;
  }


  public double getLow() {
    return low;
  }


  public double getOpen() {
    return open;
  }


  public long getStartTimestamp() {
    return startTimestamp;
  }


}
