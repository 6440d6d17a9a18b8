/*
 * Concrete instrument that adds trading attributes to the base fields: type and subtype, value
 * date and its kind, display and profit-and-loss multipliers, underlying id, the allowGStop flag
 * with its minimum pips, commission type and a version number. Storage appends these fields after
 * the base ones, writing enumerations as codes and the multiplier as float bits.
 * getMarketMultiplierInInstrumentAtomicMoney combines the effective multiplier with the atomic
 * money factor chosen by type.
 */
package gft.api;

import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class Instrument2 extends Instrument {

    public static final String CLSID = "$Id: Instrument2.java 332 2009-03-17 15:54:39Z ckelly $";
    public static final int TYPE_VERSION = 1;

    private Instrument.Type type;
    private long valuedate;
    private int displayMultiplier;
    private double plMultiplier;
    private Instrument.SubType subType;
    private String name;
    private String description;
    private boolean allowGStop;
    private int underlyingId;
    private Instrument.ValuedateType valuedateType;
    private int minGstopPips;
    private Instrument.CommissionType commissionType;
    private long version;

    /**
     * Leaves every field at its default so restoreObject can fill it in. Storing such an instance
     * fails until type, subType, valuedateType and commissionType are set, because storeObject
     * calls code() on each.
     */
    public Instrument2() {}

    public Instrument2(
            int instrumentId,
            String symbol,
            String name,
            String description,
            int firstCurrencyId,
            int secondCurrencyId,
            int scale,
            Instrument.Type type,
            Instrument.SubType subtype,
            double plMultiplier,
            int displayMultiplier,
            int underlyingId,
            long valuedate,
            Instrument.ValuedateType valuedateType,
            boolean allowGStop,
            int minGStopPips,
            Instrument.CommissionType commissionType,
            long version
    ) {
        super(instrumentId, symbol, scale, firstCurrencyId, secondCurrencyId);
        this.name = name;
        this.description = description;
        this.type = type;
        this.subType = subtype;
        this.plMultiplier = plMultiplier;
        this.displayMultiplier = displayMultiplier;
        this.underlyingId = underlyingId;
        this.valuedate = valuedate;
        this.valuedateType = valuedateType;
        this.allowGStop = allowGStop;
        this.minGstopPips = minGStopPips;
        this.commissionType = commissionType;
        this.version = version;
    }

    public Instrument.Type getType() {
        return type;
    }

    public long getValuedate() {
        return valuedate;
    }

    /**
     * Returns 1.0 for FX instruments regardless of the stored plMultiplier, and the stored value
     * for other types. storeObject and toString read the field directly, so this override only
     * affects getMarketMultiplierInInstrumentAtomicMoney.
     */
    private double getPlMultiplier() {
        if (type == Instrument.Type.FX) {
            return 1.0;
        }
        return plMultiplier;
    }

    public boolean isAllowGStop() {
        return allowGStop;
    }

    public Instrument.CommissionType getCommissionType() {
        return commissionType;
    }

    public String getDescription() {
        return description;
    }

    public int getDisplayMultiplier() {
        return displayMultiplier;
    }

    public int getMinGstopPips() {
        return minGstopPips;
    }

    public String getName() {
        return name;
    }

    public Instrument.SubType getSubType() {
        return subType;
    }

    public int getUnderlyingId() {
        return underlyingId;
    }

    public Instrument.ValuedateType getValuedateType() {
        return valuedateType;
    }

    public long getVersion() {
        return version;
    }

    /**
     * Multiplies the effective profit-and-loss multiplier by the atomic money factor. An FX
     * instrument gives 1.0 * 1 = 1.0, an SB instrument with plMultiplier 10 gives 10 * 0.01 = 0.1,
     * and a CFD with plMultiplier 10 gives 10.
     */
    public double getMarketMultiplierInInstrumentAtomicMoney() {
        return getPlMultiplier() * getAtomicMoneyMultiplier();
    }

    /**
     * Denominator of the quote currency: 0.01 (cents) for SB instruments, 1 otherwise.
     */
    public double getAtomicMoneyMultiplier() {
        return getType() == Type.SB ? 0.01 : 1;
    }

    /**
     * Requires both the FX type and the FX subtype; an FX-type instrument with any other subtype
     * yields false.
     */
    public boolean isForexCross() {
        return getType() == Type.FX && getSubType() == SubType.FX;
    }

    /**
     * Base fields go first through super.storeObject, then this class's fields in the same order
     * restoreObject reads them. Enumerations are written as integer codes and the multiplier as
     * the int bits of a float.
     */
    public void storeObject(StorableOutputStream sos) throws IOException {
        super.storeObject(sos);
        sos.writeInt(type.code());
        sos.writeLong(valuedate);
        sos.writeInt(displayMultiplier);
        // The double is narrowed to float before taking its bits, so 0.1 is written as the nearest
        // float and restores as 0.10000000149011612.
        int iPlMultiplier = convertPlMultiplierToInt(plMultiplier); 
        sos.writeInt(iPlMultiplier);
        sos.writeInt(subType.code());
        sos.writeObject(name);
        sos.writeObject(description);
        sos.writeBoolean(allowGStop);
        sos.writeInt(underlyingId);
        sos.writeInt(valuedateType.code());
        sos.writeInt(minGstopPips);
        sos.writeInt(commissionType.code());
        sos.writeLong(version);
    }

    /**
     * Must stay in lockstep with storeObject, since the stream carries no field tags; reading one
     * field out of order shifts every later read.
     */
    public void restoreObject(StorableInputStream sis) throws IOException {
        super.restoreObject(sis);
        // The == checks in getPlMultiplier, getAtomicMoneyMultiplier and isForexCross compare
        // these looked-up objects against the Type and SubType constants by reference.
        type = Type.find(sis.readInt());
        valuedate = sis.readLong();
        displayMultiplier = sis.readInt();
        int iPlMultiplier = sis.readInt();
        plMultiplier = convertIntToPlMultiplier(iPlMultiplier);
        subType = SubType.find(sis.readInt());
        name = (String)sis.readObject();
        description = (String)sis.readObject();
        allowGStop = sis.readBoolean();
        underlyingId = sis.readInt();
        valuedateType = ValuedateType.find(sis.readInt());
        minGstopPips = sis.readInt();
        commissionType = CommissionType.find(sis.readInt());
        version = sis.readLong();
    }


    // The multiplier is serialized as the bits of a float
    private double convertIntToPlMultiplier(int iPlMultiplier) {
        // Reinterprets the int as float bits and widens the float to double, the inverse of
        // convertPlMultiplierToInt up to float rounding.
        return(Float.intBitsToFloat(iPlMultiplier));
    }

    private int convertPlMultiplierToInt(double dPlMultiplier) {
        float fPlMultiplier = (float)dPlMultiplier;
        return(Float.floatToIntBits(fPlMultiplier));
    }

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    public String toString() {
        return new StringBuffer()
              .append("Instrument2 [")
              .append("id=")
              .append(instrumentId)
              .append(", symbol=")
              .append(symbol)
              .append(", name='")
              .append(name)
              .append('\'')
              .append(", description='")
              .append(description)
              .append('\'')
              .append(", firstCurrency=")
              .append(firstCurrency)
              .append(", secondCurrency=")
              .append(secondCurrency)
              .append(", scale=")
              .append(scale)
              .append(", type=")
              .append(type)
              .append(", subType=")
              .append(subType)
              .append(", plMultiplier=")
              .append(plMultiplier)
              .append(", displayMultiplier=")
              .append(displayMultiplier)
              .append(", underlyingId=")
              .append(underlyingId)
              .append(", valuedate=")
              .append(valuedate)
              .append(", valuedateType=")
              .append(valuedateType)
              .append(", allowGStop=")
              .append(allowGStop)
              .append(", minGstopPips=")
              .append(minGstopPips)
              .append(", commissionType=")
              .append(commissionType)
              .append(", version=")
              .append(version)
              .append(']')
              .toString();
    }
}
