/*
 * Fills in each quote's symbol from the instrument that InstrumentCache returns for the quote's
 * instrument id, changing the given quotes in place and returning the same objects.
 */
package gft.api.impl;

import gft.api.Instrument;
import gft.api.Quote;

import java.rmi.RemoteException;

class QuoteSymbolProcessor {

  public QuoteSymbolProcessor() {
  }

  Quote setSymbolForQuote(Quote quote) throws RemoteException {
    // A null result leaves the quote's symbol as it was.
    Instrument i = InstrumentCache.getInstance().getInstrumentById(quote.getInstrumentId());

    if (i != null) {
      setSymbol(quote, i.getSymbol());
    }
    return quote;
  }

  Quote[] setSymbolForQuotes(Quote[] quotes) throws RemoteException {
    for (int i = 0; i < quotes.length; i++) {
      Quote quote = quotes[i];
      setSymbolForQuote(quote);
    }
    return quotes;
  }

  private void setSymbol(Quote quote, String symbol) {
    quote.setSymbol(symbol);
  }
}
