/*
 * Keeps the latest quote per instrument id and derives currency conversion rates from those
 * quotes. Updates and lookups share one Hashtable under its own lock, and each update wakes
 * threads blocked in waitForQuote. getRateFromQuotes first looks for a direct FX pair in
 * InstrumentCache in either direction. If none exists, it crosses both currencies through
 * Currency.MAJOR_CURRENCY.
 */
package gft.api;

import com.devexperts.util.NestingRuntimeException;

import gft.api.impl.InstrumentCache;

import java.util.Enumeration;
import java.util.Hashtable;

public class MarketState  {

    public static final String CLSID = "$Id: MarketState.java 138 2006-10-04 09:53:01Z jdoe $";

    /**
     * Maps Integer instrument id to Quote, with a newer quote for an id replacing the older one.
     * This table is also the monitor used for wait and notifyAll.
     */
    private final Hashtable quotesTable = new Hashtable();

    public MarketState() {
    }

    public MarketState(Quote[] quotes) {
        updateMarketState(quotes);
    }

    public MarketState(Hashtable quotes) {
        updateMarketState(quotes);
    }

    public void updateMarketState(Quote[] quotes) {
        synchronized (quotesTable) {
            for (int i = 0; i < quotes.length; i++)
                quotesTable.put(new Integer(quotes[i].getInstrumentId()), quotes[i]);
            quotesTable.notifyAll();
        }
    }

    public void updateMarketState(Hashtable quotes) {
        synchronized (quotesTable) {
            for (Enumeration e = quotes.elements(); e.hasMoreElements();) {
                Quote q = (Quote)e.nextElement();
                quotesTable.put(new Integer(q.getInstrumentId()), q);
            }
            quotesTable.notifyAll();
        }
    }

    public Quote getQuote(int instrumentId) {
        Quote result;
        synchronized (quotesTable) {
            result = (Quote)quotesTable.get(new Integer(instrumentId));
            if (result == null)
                throw new NoSuchQuoteException(instrumentId);
        }
        return result;
    }

    /**
     * Retries after each notifyAll or after 3000 ms, so it returns only once the id has a quote.
     * The timeout also covers an update made between the failed lookup and the wait. An interrupt
     * is rethrown as a NestingRuntimeException.
     */
    public Quote waitForQuote(int instrumentId) {
        for (;;)
            try {
                return getQuote(instrumentId);
            } catch (NoSuchQuoteException e) {
                try {
                    synchronized (quotesTable) {
                        quotesTable.wait(3000);
                    }
                } catch (InterruptedException e1) {
                    throw new NestingRuntimeException(e1);
                }
            }
    }

    /**
     * Copies the mapping while holding the lock. The Quote objects are shared, but later puts into
     * either table do not reach the other.
     */
    public MarketState makeSnapshot() {
        MarketState result;
        synchronized (quotesTable) {
            result = new MarketState(quotesTable);
        }
        return result;
    }

    /**
     * Tries the src/dst pair first, then dst/src, and throws NoSuchInstrumentException naming
     * src/dst when neither exists.
     */
    private Instrument2 getAnyDirectionCurrencyCross(Currency srcCurrency, Currency dstCurrency) {
        Instrument2 result = InstrumentCache.getInstance().getFXInstrumentByCurrencyPair(srcCurrency, dstCurrency);
        if (result == null)
            result = InstrumentCache.getInstance().getFXInstrumentByCurrencyPair(dstCurrency, srcCurrency);
        if (result == null)
            throw new NoSuchInstrumentException(Instrument.composeSymbol(srcCurrency, dstCurrency));
        return result;
    }

    public double getRateFromQuotes(Currency srcCurrency, Currency dstCurrency) {
        if (srcCurrency.equals(dstCurrency))
            return 1.0;

        //First try to get cross by given currencies
        Instrument2 cur1cur2;
        try {
            cur1cur2 = getAnyDirectionCurrencyCross(srcCurrency, dstCurrency);
        } catch (NoSuchInstrumentException e) {
            cur1cur2 = null;
        }
        // The direct pair's midpoint is used as is when src is its first currency and inverted
        // otherwise; a midpoint of 0.75 gives 0.75 or about 1.333.
        if (cur1cur2 != null) {
            // If the pair exists but has no quote yet, NoSuchQuoteException propagates instead of
            // trying the major-currency route.
            Quote q = getQuote(cur1cur2.getInstrumentId());
            if (srcCurrency.equals(cur1cur2.getFirstCurrency()))  //e.g src - AUD, dst - USD
                return q.getMidpoint();
            else                                                //e.g src - USD, dst - AUD
                return 1d / q.getMidpoint();
        }

        //If can't get cross by given currencies try to get
        //src -> Major Currency -> dst


        Instrument cur1USD;
        try {
            // With no direct pair, both currencies must pair with the major currency; otherwise
            // IllegalArgumentException names the missing pair.
            cur1USD = getAnyDirectionCurrencyCross(srcCurrency, Currency.MAJOR_CURRENCY);
        } catch (NoSuchInstrumentException e) {
            throw new IllegalArgumentException("Can not get instrument by two currencies: " + srcCurrency + ", " + Currency.MAJOR_CURRENCY + "[ " + srcCurrency + "/" + dstCurrency + "]");
        }

        Instrument cur2USD;
        try {
            cur2USD = getAnyDirectionCurrencyCross(dstCurrency, Currency.MAJOR_CURRENCY);
        } catch (NoSuchInstrumentException e) {
            throw new IllegalArgumentException("Can not get instrument by two currencies: " + dstCurrency + ", " + Currency.MAJOR_CURRENCY + "[ " + srcCurrency + "/" + dstCurrency + "]");
        }

        Quote q1USD = getQuote(cur1USD.getInstrumentId());
        Quote q2USD = getQuote(cur2USD.getInstrumentId());

        // The four branches cover which side of each pair the major currency sits on. With
        // major/src at 2.0 and major/dst at 3.0, the first branch gives 3.0 / 2.0 = 1.5. The other
        // branches invert the midpoint of whichever pair has the major currency second.
        if (Currency.MAJOR_CURRENCY.equals(cur1USD.getFirstCurrency()) && Currency.MAJOR_CURRENCY.equals(cur2USD.getFirstCurrency()))
            return q2USD.getMidpoint() / q1USD.getMidpoint();
        if (Currency.MAJOR_CURRENCY.equals(cur1USD.getFirstCurrency()) && Currency.MAJOR_CURRENCY.equals(cur2USD.getSecondCurrency()))
            return 1d / (q1USD.getMidpoint() * q2USD.getMidpoint());
        if (Currency.MAJOR_CURRENCY.equals(cur1USD.getSecondCurrency()) && Currency.MAJOR_CURRENCY.equals(cur2USD.getFirstCurrency()))
            return q1USD.getMidpoint() * q2USD.getMidpoint();
        if (Currency.MAJOR_CURRENCY.equals(cur1USD.getSecondCurrency()) && Currency.MAJOR_CURRENCY.equals(cur2USD.getSecondCurrency()))
            return q1USD.getMidpoint() / q2USD.getMidpoint();
        
        // Reached only when equals finds the major currency on neither side of a pair.
        return 0.0;
    }
}
