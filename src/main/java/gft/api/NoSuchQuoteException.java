/*
 * Unchecked exception for an instrument without a quote; MarketState.getQuote uses the id form.
 */
package gft.api;

public class NoSuchQuoteException extends RuntimeException {
    public NoSuchQuoteException(String symbol) {
        super("Quote for instrument '"+symbol+"' doesn't exist");
    }
    public NoSuchQuoteException(int instrumentID) {
        super("Quote for instrument #"+instrumentID+" doesn't exist");
    }
}
