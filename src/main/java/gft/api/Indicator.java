/*
 * Holds an integer indicator code, stores and restores it as one int through the Storable streams,
 * and maps it onto the nested Type enumeration for display. The raw code is kept as given, so a
 * code with no matching Type still round-trips unchanged, while getIndicatorType reports UNKNOWN
 * for it.
 */
package gft.api;

import com.deware.enum11.Enumerable;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class Indicator implements Storable {

    public static final String CLSID = "$Id: Indicator.java 186 2007-02-06 13:13:15Z asmith $";

    private static final int TYPE_VERSION = 1;

    /**
     * This is the raw code, not a Type object. The no-argument constructor leaves it at 0, which
     * is UNKNOWN's code.
     */
    private int indicatorType;

    public Indicator() {
    }

    public Indicator(int indicatorType) {
        this.indicatorType = indicatorType;
    }

    public int getIndicatorCode() {
        return indicatorType;
    }

    /**
     * Resolves the code through Type.find(int) and falls back to UNKNOWN when the lookup yields
     * null, so this method never returns null. For example, code 9 gives UNKNOWN while
     * getIndicatorCode still returns 9.
     */
    public Type getIndicatorType() {
        Type result = Type.find(indicatorType);
        return result == null ? Type.UNKNOWN : result;
    }

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    /**
     * Only the code is written, and restoreObject reads it back with the matching single readInt.
     */
    public void storeObject(StorableOutputStream sos) throws IOException {
        sos.writeInt(indicatorType);
    }

    public void restoreObject(StorableInputStream sis) throws IOException {
        indicatorType = sis.readInt();
    }

    public String toString() {
        return "Indicator{" +
                "indicatorCode=" + indicatorType +
                ", indicatorType=" + getIndicatorType() +
                '}';
    }

    public static class Type extends Enumerable {

        private Type(int code, String mnemonic) {
            super(code, mnemonic);
        }

        public static Type UNKNOWN = new Type(0, "UNKNOWN");

        public static Type SIMPLE_MOVING_AVERAGE = new Type(1, "SIMPLE_MOVING_AVERAGE");

        public static Type EXPONENTIAL_MOVING_AVERAGE = new Type(2, "EXPONENTIAL_MOVING_AVERAGE");

        public static Type MOVING_AVERAGE_CONVERGENCE_DIVERGENCE = new Type(3, "MOVING_AVERAGE_CONVERGENCE_DIVERGENCE");

        public static Type SLOW_STOCHASTIC_OSCILLATOR = new Type(4, "SLOW_STOCHASTIC_OSCILLATOR");

        public static Type FAST_STOCHASTIC_OSCILLATOR = new Type(5, "FAST_STOCHASTIC_OSCILLATOR");

        public static Type RELATIVE_STRENGTH_INDEX = new Type(6, "RELATIVE_STRENGTH_INDEX");

        public static Type ICHIMOKU = new Type(7, "ICHIMOKU");


        public static Type find(String typeString) {
            return (Type) Enumerable.findByName(Indicator.Type.class, typeString);
        }

        public static Type find(int typeCode) {
            return (Type) Enumerable.findByCode(Indicator.Type.class, typeCode);
        }
    }
}
