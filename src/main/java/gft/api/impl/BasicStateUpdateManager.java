/*
 * Fetches pending state updates from the server in one GET_STATE_UPDATES exchange. Before
 * returning them, it runs the quotes they contain through its own QuoteSymbolProcessor. Responses
 * are handled with the same 0, -1 and unknown-type scheme as the other request classes.
 */
package gft.api.impl;

import common.util.rif.Request;
import common.util.rif.Requester;
import common.util.rif.Response;

import gft.api.Quote;

import java.io.IOException;
import java.rmi.RemoteException;

import org.apache.log4j.Category;

/**
 * Basic implementation of {@link StateUpdateManager} that does actual
 * communication with the server.
 */
class BasicStateUpdateManager extends BusinessApiBase implements StateUpdateManager {
	private final static Category log = Category.getInstance(BasicStateUpdateManager.class);

	private final QuoteSymbolProcessor quote_symbol_processor;

	BasicStateUpdateManager(Requester requestor) {
		super(requestor);
		quote_symbol_processor = new QuoteSymbolProcessor();
	}

	/**
	 * {@inheritDoc}
	 */
	public StateUpdates getStateUpdates() throws RemoteException {
		log.debug("getStateUpdates()");

		try {
			Request request = rfactory.createRequest(ServerAPI.GET_STATE_UPDATES, NO_ARGS);
			BlockingResponseHandler handler = new BlockingResponseHandler();
			requestor.makeRequest(request, handler);
			Response response = handler.getResponse();

			int response_type = response.getResponseType();
			if (response_type == 0) {
				StateUpdates su = (StateUpdates) response.getResponseData();
				// The data must be a non-null StateUpdates, since quotes() is called on it
				// directly. The processor's return value is ignored, and the StateUpdates object
				// itself is returned.
				Quote[] quotes = su.quotes();
				quote_symbol_processor.setSymbolForQuotes(quotes);
				return su;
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
}
