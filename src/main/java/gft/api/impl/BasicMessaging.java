/*
 * Fetches messages and news from the server and forwards listener registration to the events
 * provider given to the constructor. Each list call builds a request with rfactory, sends it
 * through requestor with a fresh BlockingResponseHandler, and reads the response. Response type 0
 * returns the Message array, -1 throws the server error, and any other type throws an unknown-type
 * error. This class keeps no listener state of its own.
 */
package gft.api.impl;

import common.util.rif.Request;
import common.util.rif.Requester;
import common.util.rif.Response;

import gft.api.Message;
import gft.api.MessageEventsProvider;
import gft.api.MessageUpdateListener;
import gft.api.Messaging;

import java.io.IOException;
import java.rmi.RemoteException;

import org.apache.log4j.Category;

/**
 * Implementation of {@link Messaging} that handles
 * messages listing and communication with the server.
 * It uses {@link MessageEventsProvider} to correctly
 * handle message update events.
 */
class BasicMessaging extends BusinessApiBase implements Messaging {

	private final static Category log = Category.getInstance(BasicMessaging.class);

	private final MessageEventsProvider messageEventsProvider;

	BasicMessaging(Requester requestor, MessageEventsProvider messageEventsProvider) {
		super(requestor);
		this.messageEventsProvider = messageEventsProvider;
	}

	/**
	 * {@inheritDoc}
	 */
	public Message[] listMessages(int last_message_id) throws RemoteException {
		if (log.isDebugEnabled())
			log.debug("listMessages(" + last_message_id + ")");
		try {
			// The id is the request's only argument, boxed as an Integer because arguments travel
			// in an Object array.
			Request request = rfactory.createRequest(
				ServerAPI.LIST_MESSAGES, new Object[]{new Integer(last_message_id)});
			BlockingResponseHandler handler = new BlockingResponseHandler();
			requestor.makeRequest(request, handler);
			Response response = handler.getResponse();
			// Type 0 carries the Message array as data and type -1 carries a Throwable; for
			// example, type 2 ends up throwing unknownResponseType(2).
			int response_type = response.getResponseType();
			if (response_type == 0)
				return (Message[]) response.getResponseData();

			if (response_type == -1)
				throw serverError((Throwable)response.getResponseData());

			throw unknownResponseType(response_type);
		} catch (IOException ioe) {
			// I/O failures and interrupts do not escape as they are; each is turned into the
			// exception that the base-class helper returns, and that is thrown.
			throw ioException(ioe);
		} catch (InterruptedException ie) {
			throw threadInterrupted(ie);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Message[] listNews() throws RemoteException {
		if (log.isDebugEnabled())
			log.debug("listNews()");
		try {
			Request request = rfactory.createRequest(ServerAPI.LIST_NEWS, new Object[0]);
			BlockingResponseHandler handler = new BlockingResponseHandler();
			requestor.makeRequest(request, handler);
			Response response = handler.getResponse();
			int response_type = response.getResponseType();
			if (response_type == 0)
				return (Message[]) response.getResponseData();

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
	public void addMessageUpdateListener(MessageUpdateListener listener) {
		// This method adds no null check, so a null listener is handled however the provider
		// handles it.
		messageEventsProvider.addMessageUpdateListener(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean removeMessageUpdateListener(MessageUpdateListener listener) {
		return messageEventsProvider.removeMessageUpdateListener(listener);
	}
}
