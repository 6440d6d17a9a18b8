/*
 * Holds one process-wide cache with two tables of Instrument2 values, one keyed by numeric id and
 * one keyed by symbol for FX instruments only. initialize fills both tables from a session's
 * available instruments and must run before any lookup, which otherwise throws. Reads and loading
 * synchronize on one private lock.
 */
package gft.api.impl;

import gft.api.Currency;
import gft.api.Instrument;
import gft.api.Instrument2;
import gft.api.Session;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Shared cache that resolves instruments by id, and FX instruments by symbol.
 * It is filled from the available instruments of a {@link Session} when
 * initialized.
 */
public class InstrumentCache {

    private static InstrumentCache instance;

    private InstrumentCache() {
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized InstrumentCache getInstance() {

        if (instance == null) {
            instance = new InstrumentCache();
        }
        return instance;
    }

    private Hashtable instrumentById = new Hashtable();
    private Hashtable fxInstrumentBySymbol = new Hashtable();
    private final Object lock = new Object();

    private Session session;

    /**
     * The remote listing runs while holding lock, so lookups wait until loading ends. A later call
     * adds or replaces entries without clearing the older ones, and a repeated id or symbol
     * replaces the entry stored before it.
     */
    void initialize(Session session) throws RemoteException {

        synchronized (lock) {
            Instrument2[] instruments = session.getUserSupport().listAvailableInstruments2();
            for (int i = 0; i < instruments.length; i++) {

                this.instrumentById.put(new Integer(instruments[i].getInstrumentId()), instruments[i]);
                if (instruments[i].getType() == Instrument.Type.FX) {
                    this.fxInstrumentBySymbol.put(instruments[i].getSymbol(), instruments[i]);
                }
            }
            // Set only after the loop, so if the listing or the loop throws, lookups keep failing
            // with "Not initialized".
            this.session = session;
        }
    }

    private void ensureInitialized() {

        // A non-null session is the only sign that initialize has completed.
        if (this.session == null) {
            throw new RuntimeException("Not initialized");
        }

    }

    public Instrument2 getInstrumentById(int instrumentId) {

        synchronized (lock) {
            ensureInitialized();
            return (Instrument2) instrumentById.get(new Integer(instrumentId));
        }
    }

    public Instrument2 getFXInstrumentBySymbol(String symbol) {

        synchronized (lock) {
            ensureInitialized();
            return (Instrument2) fxInstrumentBySymbol.get(symbol);
        }
    }
    
    public Instrument2 getFXInstrumentByCurrencyPair(Currency firstCurrency, Currency secondCurrency)
    {
        // The pair is turned into a symbol key by Instrument.composeSymbol. An unknown pair
        // returns null, like any missing symbol.
        String symbol = Instrument.composeSymbol(firstCurrency, secondCurrency);
        return getFXInstrumentBySymbol(symbol);
    }
    
}
