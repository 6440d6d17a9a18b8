/*
 * Describes a price alarm on one instrument: a threshold price, a greater-or-equal or
 * less-or-equal condition, mail and SMS flags, an activation flag with an activation price, and a
 * timestamp. Instances are built whole by the constructor or filled by restoreObject. storeObject
 * writes the same nine values in the same order and encodes the condition by its integer code.
 */
package gft.api;

import com.deware.enum11.Enumerable;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class Alarm implements Storable {
  /**
   * A closed set of two conditions keyed by integer code and name; the codes, not the names, are
   * what travel through the stream.
   */
  public static class ConditionType extends Enumerable {
    private ConditionType(int code, String name) {
      super(code, name);
    }

    public static ConditionType GREATER_OR_EQUAL = new ConditionType(1, "GREATER_OR_EQUAL");
    public static ConditionType LESS_OR_EQUAL    = new ConditionType(2, "LESS_OR_EQUAL");

    public static ConditionType find(String name) {
      return (ConditionType) findByName(ConditionType.class, name);
    }

    /**
     * restoreObject uses this to turn the stored integer back into one of the two constants, so
     * the codes 1 and 2 must stay stable.
     */
    public static ConditionType find(int code) {
      return (ConditionType) findByCode(ConditionType.class, code);
    }
  }


  public static final String CLSID = "$Id: Alarm.java 173 2007-01-31 17:36:04Z jdoe $";

  private static final int TYPE_VERSION = 1;

  private int alarmId;
  private int instrumentId;
  private ConditionType conditionType;
  private double price;
  private boolean doSendMail;
  private boolean doSendSms;
  private boolean isActivated;
  private double activationPrice;
  private long timestamp;

  public Alarm() { }


  /**
   * The activated argument sets the isActivated field; every other argument maps one to one onto
   * the field of the same name.
   */
  public Alarm(int alarmId, int instrumentId, ConditionType conditionType, double price, boolean doSendMail, boolean doSendSms, boolean activated, double activationPrice, long timestamp) {
    this.alarmId = alarmId;
    this.instrumentId = instrumentId;
    this.conditionType = conditionType;
    this.price = price;
    this.doSendMail = doSendMail;
    this.doSendSms = doSendSms;
    this.isActivated = activated;
    this.activationPrice = activationPrice;
    this.timestamp = timestamp;
  }


  public int getAlarmId() {
    return alarmId;
  }


  public int getInstrumentId() {
    return instrumentId;
  }


  public ConditionType getConditionType() {
    return conditionType;
  }


  public double getPrice() {
    return price;
  }


  public boolean doSendMail() {
    return doSendMail;
  }


  public boolean doSendSms() {
    return doSendSms;
  }


  public boolean isActivated() {
    return isActivated;
  }


  public double getActivationPrice() {
    return activationPrice;
  }


  public long getTimestamp() {
    return timestamp;
  }


  public int getTypeVersion() {
    return TYPE_VERSION;
  }


  /**
   * Writes conditionType as its code, so conditionType must be non-null here. The three booleans
   * sit between the price and the activation price, and restoreObject depends on this exact order.
   */
  public void storeObject(StorableOutputStream out) throws IOException {

    out.writeInt(alarmId);
    out.writeInt(instrumentId);
    out.writeInt(conditionType.code());
    out.writeDouble(price);
    out.writeBoolean(doSendMail);
    out.writeBoolean(doSendSms);
    out.writeBoolean(isActivated);
    out.writeDouble(activationPrice);
    out.writeLong(timestamp);

  }


  public void restoreObject(StorableInputStream in) throws IOException {

    alarmId = in.readInt();
    instrumentId = in.readInt();
    // Passing the stored code through find restores the shared constant; for example, code 2
    // yields LESS_OR_EQUAL.
    conditionType = ConditionType.find(in.readInt());
    price = in.readDouble();
    doSendMail = in.readBoolean();
    doSendSms = in.readBoolean();
    isActivated = in.readBoolean();
    activationPrice = in.readDouble();
    timestamp = in.readLong();

  }


  public String toString() {
    return "Alarm{" +
        "alarmId=" + alarmId +
        ", instrumentId=" + instrumentId +
        ", conditionType=" + conditionType +
        ", price=" + price +
        ", doSendMail=" + doSendMail +
        ", doSendSms=" + doSendSms +
        ", isActivated=" + isActivated +
        ", activationPrice=" + activationPrice +
        ", timestamp=" + timestamp +
        '}';
  }
}
