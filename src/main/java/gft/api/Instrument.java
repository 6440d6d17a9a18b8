/*
 * Abstract base for tradable instruments that keeps an id, a symbol, a scale and two currencies,
 * and writes and reads them in a fixed order through the Storable streams. Subclasses append their
 * own fields after calling super. Currencies come in as integer codes resolved with Currency.find,
 * and only their codes go onto the stream. Identity for equals and hashCode rests on the
 * instrument id alone. Nested Enumerable classes list instrument types, subtypes, commission types
 * and value-date types, with lookup by code and, for most of them, by name.
 */
package gft.api;

import com.deware.enum11.Enumerable;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public abstract class Instrument implements Storable, Cloneable {

    public static final String CLSID = "$Id: Instrument.java 350 2009-11-23 19:54:58Z bjones $";
    public static final int NUMBER_OF_CENTS = 100;
    public static final int NO_UNDERLYING = 0; // underlying instrument id meaning that the instrument has no underlying


    protected int instrumentId;
    protected String symbol;
    protected int scale;
    protected Currency firstCurrency;
    protected Currency secondCurrency;

    protected Instrument() {
    }

    /**
     * Takes currency codes rather than objects and resolves both through Currency.find, the same
     * path restoreObject uses.
     */
    protected Instrument(int instrumentId, String symbol, int scale, int firstCurrency, int secondCurrency) {
        this.instrumentId = instrumentId;
        this.symbol = symbol;
        this.scale = scale;
        this.firstCurrency = Currency.find(firstCurrency);
        this.secondCurrency = Currency.find(secondCurrency);
    }

    /**
     * Object.clone makes a shallow field-by-field copy, so the clone shares the symbol and
     * currency objects with this instance. The catch branch prints the trace and returns null
     * instead of rethrowing.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getScale() {
        return scale;
    }

    /**
     * Both currency id getters dereference the currency field, so they throw NullPointerException
     * while it is null, as it is after the no-argument constructor.
     */
    public int getFirstCurrencyId() {
        return firstCurrency.code();
    }

    public Currency getFirstCurrency() {
        return firstCurrency;
    }

    public int getSecondCurrencyId() {
        return secondCurrency.code();
    }

    public Currency getSecondCurrency() {
        return secondCurrency;
    }

    /**
     * Joins the two currency names with a slash, so currencies named EUR and USD give EUR/USD.
     */
    public static String composeSymbol(Currency first, Currency second) {
        return first.name() + "/" + second.name();
    }

    /**
     * This field order is the stream layout: id, symbol, scale, first currency code, second
     * currency code. restoreObject must read in exactly this order, and subclasses write their
     * extra fields after it.
     */
    public void storeObject(StorableOutputStream sos) throws IOException {
        sos.writeInt(instrumentId);
        sos.writeObject(symbol);
        sos.writeInt(scale);
        sos.writeInt(firstCurrency.code());
        sos.writeInt(secondCurrency.code());
    }

    public void restoreObject(StorableInputStream sis) throws IOException {
        instrumentId = sis.readInt();
        symbol = (String)sis.readObject();
        scale = sis.readInt();
        firstCurrency = Currency.find(sis.readInt());
        secondCurrency = Currency.find(sis.readInt());
    }

    public abstract int getTypeVersion();

    /**
     * Equality is by instrument id only, across all Instrument subclasses, and symbol, scale and
     * currencies are ignored. This matches hashCode, which returns the id.
     */
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof Instrument) {
            return ((Instrument)object).getInstrumentId() == instrumentId;
        }
        return false;
    }

    public int hashCode() {
        return instrumentId;
    }

    public String toString() {
        return "Instrument [" + symbol + ", id=" + instrumentId + "]";
    }

    /**
     * These codes are what Instrument2 writes via code() and reads back via find(int).
     */
    public static class Type extends Enumerable {
        protected Type(int code, String mnemonic) {
            super(code, mnemonic);
        }
        public static final Type CURRENCY = new Type(0, "CURRENCY");
        public static final Type FX = new Type(1, "FX");
        public static final Type CFD = new Type(2, "CFD");
        public static final Type SB = new Type(3, "SB");

        public static Type find(String typeString) {
            return (Type) Enumerable.findByName(Instrument.Type.class, typeString);
        }

        public static Type find(int typeCode) {
            return (Type) Enumerable.findByCode(Instrument.Type.class, typeCode);
        }

    }

    public static class SubType extends Enumerable {
        protected SubType(int code, String mnemonic) {
            super(code, mnemonic);
        }
        public static final SubType EQUITY = new SubType(0, "EQUITY");
        public static final SubType COMMODITY = new SubType(1, "COMMODITY");
        public static final SubType INDEX = new SubType(2, "INDEX");
        public static final SubType FX = new SubType(3, "FX");
        public static final SubType BASKET = new SubType(4, "BASKET");
        public static final SubType BOND = new SubType(5, "BOND");
        public static final SubType INTEREST_RATE = new SubType(6, "INTEREST_RATE");
        public static final SubType NBBO = new SubType(7, "NBBO");

        public static SubType find(String typeString) {
            return (SubType) Enumerable.findByName(Instrument.SubType.class, typeString);
        }

        public static SubType find(int typeCode) {
            return (SubType) Enumerable.findByCode(Instrument.SubType.class, typeCode);
        }
    }

    public static class CommissionType extends Enumerable {
        public CommissionType(int i, String j) {
            super(i, j);
        }
        public static final CommissionType PERCENT = new CommissionType(0, "PERCENT");
        public static final CommissionType PER_CONTRACT = new CommissionType(1, "PER_CONTRACT");

        public static CommissionType find(int typeCode)
        { return (CommissionType)Enumerable.findByCode(Instrument.CommissionType.class, typeCode); }

    }

    public static class ValuedateType extends Enumerable {
        public static final ValuedateType NON_DAILY = new ValuedateType(0, "NON_DAILY");
        public static final ValuedateType DAILY = new ValuedateType(1, "DAILY");

        public ValuedateType(int i, String j) {
            super(i, j);
        }

        public static ValuedateType find(String typeString)
        { return (ValuedateType)Enumerable.findByName(Instrument.ValuedateType.class, typeString); }

        public static ValuedateType find(int typeCode)
        { return (ValuedateType)Enumerable.findByCode(Instrument.ValuedateType.class, typeCode); }
    }
}
