package gft.api;

/**
* Represents the Forex spot-type instrument.
*/
public class SpotInstrument extends Instrument {
    /**
     * Identifier string only.
     */
    public static final String CLSID = "$Id: SpotInstrument.java 185 2007-02-06 12:26:45Z jdoe $";

    /**
    * Constant indicating type version of transport format for this object.
    * @see common.util.storable.Storable
    */
    public static final int TYPE_VERSION = 1;

    /**
    * Constructor. Created instances are always initialized from the
    * transport stream, so simply calling this constructor is insufficient.
    * Used by transport layer.
    * @see common.util.storable.Storable
    */
    public SpotInstrument() {
    }

    /**
    * Constructor.
    * @param instrument_id Numerical instrument identifier
    * @param symbol Instrument symbol represented by string
    * @param scale Instrument amount scale coeff
    * @param first_currency_id First currency numeric identifier
    * @param second_currency_id Second currency numeric identifier
    */
    public SpotInstrument(int instrument_id, String symbol, int scale, int first_currency_id, int second_currency_id) {
        // All state lives in Instrument. This class adds no fields, so the stored layout is
        // Instrument's.
        super(instrument_id, symbol, scale, first_currency_id, second_currency_id);
    }

    /**
    * Gets version of transport format for this object.
    * @return transport format version
    * @see common.util.storable.Storable
    */
    public int getTypeVersion() {
        // Overrides the superclass version, so a SpotInstrument always reports 1 whatever
        // Instrument declares.
        return TYPE_VERSION;
    }

}
