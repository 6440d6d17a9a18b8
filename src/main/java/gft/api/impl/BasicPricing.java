/*
 * Fetches quotes, last ticks, candle history, charts and fundamentals from the server, and
 * forwards quote-listener registration to the provider given to the constructor. Quotes from the
 * quote and tick calls are passed through a QuoteSymbolProcessor owned by this object before they
 * are returned. Candles are returned as received, except that null becomes an empty array. The
 * hand-written calls share one pattern: build a request, send it with a fresh
 * BlockingResponseHandler, then map type 0 to the data, -1 to the server error and any other type
 * to an unknown-type error. Charts and fundamentals go through the base-class processRequest
 * instead.
 */
package gft.api.impl;

import com.devexperts.util.Arrays;
import com.devexperts.util.Validate;

import common.util.rif.Request;
import common.util.rif.Requester;
import common.util.rif.Response;

import gft.api.Candle;
import gft.api.Fundamental;
import gft.api.Indicator;
import gft.api.Pricing;
import gft.api.Quote;
import gft.api.QuoteEventsProvider;
import gft.api.QuoteUpdateListener;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Category;

/**
 * Basic implementation of {@link Pricing} that communicates with the server.
 * Handles quotes listing and all the logic related to quotes updates.
 */
class BasicPricing extends BusinessApiBase implements Pricing {
	private final static Category log = Category.getInstance(BasicPricing.class);

	private final QuoteEventsProvider quote_events_provider;
	private final QuoteSymbolProcessor quote_symbol_processor;

	BasicPricing(Requester requestor, QuoteEventsProvider qep) {
		super(requestor);
		quote_events_provider = qep;
		// Each BasicPricing creates its own processor rather than receiving one.
		quote_symbol_processor = new QuoteSymbolProcessor();
	}

	/**
	 * {@inheritDoc}
	 */
	public Quote[] listQuotes() throws RemoteException {
		log.debug("listQuotes()");

		try {
			Request request = rfactory.createRequest(ServerAPI.LIST_QUOTES, NO_ARGS);
			BlockingResponseHandler handler = new BlockingResponseHandler();
			requestor.makeRequest(request, handler);
			Response response = handler.getResponse();

			int response_type = response.getResponseType();
			if (response_type == 0) {
				Quote[] quotes = (Quote[]) response.getResponseData();
				// The caller gets whatever setSymbolForQuotes returns, not the raw server array.
				return quote_symbol_processor.setSymbolForQuotes(quotes);
			}

			if (response_type == -1)
				throw serverError((Throwable)response.getResponseData());

			throw unknownResponseType(response_type);
		} catch (IOException ioe) {
			throw ioException(ioe);
		} catch (InterruptedException ie) {
			throw threadInterrupted(ie);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Hashtable listLastTicks(int[] instrument_ids, int max_count) throws RemoteException {
		if (log.isDebugEnabled())
			log.debug("listLastTicks(" + Arrays.toString(instrument_ids) + ", " + max_count + ")");

		// Arguments are checked before any request is built, so a rejected call never reaches the
		// server. A max_count of 0 passes the check.
		Validate.notNull(instrument_ids, "instrument_ids is null");
		Validate.isTrue(max_count >= 0, "max_count is negative");

		try {
			Request request = rfactory.createRequest(
				ServerAPI.LIST_LAST_TICKS, new Object[]{instrument_ids, new Integer(max_count)});
			BlockingResponseHandler handler = new BlockingResponseHandler();
			requestor.makeRequest(request, handler);
			Response response = handler.getResponse();

			int response_type = response.getResponseType();
			if (response_type == 0) {
				// The data is a Hashtable whose values are Quote arrays. Each array is handed to
				// the processor, its return value is discarded, and the same table is returned.
				Hashtable ht_of_arrays_of_quotes = (Hashtable) response.getResponseData();
				for (Enumeration enumOfQuotes = ht_of_arrays_of_quotes.elements(); enumOfQuotes.hasMoreElements();) {
					Quote[] quotes = (Quote[]) enumOfQuotes.nextElement();
					quote_symbol_processor.setSymbolForQuotes(quotes);
				}
				return ht_of_arrays_of_quotes;
			}

			if (response_type == -1)
				throw serverError((Throwable)response.getResponseData());

			throw unknownResponseType(response_type);
		} catch (IOException ioe) {
			throw ioException(ioe);
		} catch (InterruptedException ie) {
			throw threadInterrupted(ie);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Candle[] listCandleHistory(int instrument_id, Candle.Type type, long from, long to, int max_count) throws RemoteException {
		if (log.isDebugEnabled())
			log.debug("listCandleHistory(" + instrument_id + ", " + type + ", " + new Date(from) + ", " + new Date(to) + ", " + max_count + ")" );

		// Only type is checked for null; instrument_id, from and to are sent without checks.
		Validate.notNull(type, "candle type is null");

		try {
			// The candle type is sent as its code. from and to are sent as longs; the log
			// formats them with Date, which reads them as epoch milliseconds. max_count is not
			// range-checked here.
			Request candlesHistoryRequest = rfactory.createRequest(
				ServerAPI.LIST_CANDLE_HISTORY, new Object[]{
					new Integer(instrument_id), new Integer(type.code()), new Long(from), new Long(to), new Integer(max_count)});
			BlockingResponseHandler candlesHistoryResponseHandler = new BlockingResponseHandler();
			requestor.makeRequest(candlesHistoryRequest, candlesHistoryResponseHandler);
			Response response = candlesHistoryResponseHandler.getResponse();

			int response_type = response.getResponseType();
			if (response_type == 0) {
				Candle[] candles = (Candle[])response.getResponseData();
				// A null array from the server becomes an empty one, so callers can loop over the
				// result without testing for null.
				return (candles != null) ? candles : new Candle[0];
			}

			if (response_type == -1)
				throw serverError((Throwable)response.getResponseData());

			throw unknownResponseType(response_type);
		} catch (IOException ioe) {
			throw ioException(ioe);
		} catch (InterruptedException ie) {
			throw threadInterrupted(ie);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public byte[] requestChart(int instrumentId, int timeframeCode,
		int aggregateCode, int width, int height, Indicator indicator)
		throws RemoteException
	{
		// Arguments are boxed in a fixed order: instrument, timeframe, aggregate, width, height,
		// then indicator, which this method does not check. The result is cast to a byte array.
		return (byte[]) processRequest(ServerAPI.REQUEST_CHART, new Object[] {
			new Integer(instrumentId), new Integer(timeframeCode),
			new Integer(aggregateCode), new Integer(width),
			new Integer(height), indicator });
	}
	/**
     * (non-Javadoc)
     * @see gft.api.Pricing#listFundamentals()
     */
    public Fundamental[] listFundamentals() throws RemoteException {
        return (Fundamental[]) processRequest(ServerAPI.LIST_FUNDAMENTALS, NO_ARGS);
    }
    
	/**
	 * {@inheritDoc}
	 */
	public void addQuoteUpdateListener(QuoteUpdateListener listener) {
		// Both listener methods only delegate; registration state lives in the provider passed to
		// the constructor.
		quote_events_provider.addQuoteUpdateListener(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean removeQuoteUpdateListener(QuoteUpdateListener listener) {
		return quote_events_provider.removeQuoteUpdateListener(listener);
	}
}
