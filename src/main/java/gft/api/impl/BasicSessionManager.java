/*
 * Opens and closes a server session through request and response exchanges. The two-argument login
 * wraps its credentials in a LoginRequest and takes the LOGIN3 path. The five-argument form sends
 * its fields one by one as LOGIN4, and logout sends LOGOUT with no arguments. All three read the
 * response type the same way, except that the login paths rethrow a LoginException reported by the
 * server unchanged instead of wrapping it.
 */
package gft.api.impl;

import common.util.rif.Request;
import common.util.rif.Requester;
import common.util.rif.Response;

import gft.api.LoginContext;
import gft.api.LoginException;
import gft.api.LoginRequest;

import java.io.IOException;
import java.rmi.RemoteException;

import org.apache.log4j.Category;

/**
 * Basic implementation of {@link SessionManager} that communicates with the
 * remote server to handle session life cycle.
 * 
 */
class BasicSessionManager extends BusinessApiBase implements SessionManager {
	private final static Category log = Category.getInstance(BasicSessionManager.class);
	
	BasicSessionManager(Requester requestor) {
		super(requestor);
	}

	// ========== SessionManager implementation ==========

	/**
	 * @see SessionManager#login(java.lang.String, java.lang.String)
	 */
	public LoginContext login(String login, String password) throws LoginException, RemoteException {
		// This form uses the LOGIN3 request, not LOGIN4.
		return login(new LoginRequest(login, password));
	}

	/**
	 * @see SessionManager#login(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String)
	 */
	public LoginContext login(String login, String password, int multipleLoginType, String application, String platform)
		throws LoginException, RemoteException
	{
		// The password is masked in the log text. The login type is shown through
		// MultipleLoginType.find for display only; the raw int is what gets sent.
		if (log.isDebugEnabled()) log.debug("login(" +
			"login=" + login +
			", password=*****" +
			", multipleLoginType=" + LoginRequest.MultipleLoginType.find(multipleLoginType) +
			", application=" + application +
			", platform=" + platform +
			")");

		try {
			Request request = rfactory.createRequest(
				ServerAPI.LOGIN4, new Object[]{login, password,
				new Integer(multipleLoginType),
				application, platform});
			BlockingResponseHandler handler = new BlockingResponseHandler();
			requestor.makeRequest(request, handler);
			Response response = handler.getResponse();

			int response_type = response.getResponseType();
			if (response_type == 0)
				return (LoginContext) response.getResponseData();

			if (response_type == -1) {
				Throwable t = (Throwable) response.getResponseData();
				// A LoginException is rethrown unchanged so callers can tell a refused login from
				// other server failures, which go through serverError.
				if (t instanceof LoginException) throw (LoginException)t;
				throw serverError(t);
			}

			throw unknownResponseType(response_type);
		} catch (IOException ioe) {
			throw ioException(ioe);
		} catch (InterruptedException ie) {
			throw threadInterrupted(ie);
		}
	}

	/**
	 * @see SessionManager#login(gft.api.LoginRequest)
	 */
	public LoginContext login(LoginRequest loginRequest) throws LoginException, RemoteException {
		if (log.isDebugEnabled())
			log.debug("login(" + loginRequest + ")");
		try {
			// The whole LoginRequest is the only argument; its string form is what the debug line
			// above logs.
			Request request = rfactory.createRequest(ServerAPI.LOGIN3, new Object[]{loginRequest});
			BlockingResponseHandler handler = new BlockingResponseHandler();
			requestor.makeRequest(request, handler);
			Response response = handler.getResponse();

			int response_type = response.getResponseType();
			if (response_type == 0)
				return (LoginContext) response.getResponseData();

			if (response_type == -1) {
				Throwable t = (Throwable) response.getResponseData();
				if (t instanceof LoginException) throw (LoginException)t;
				throw serverError(t);
			}

			throw unknownResponseType(response_type);
		} catch (IOException ioe) {
			throw ioException(ioe);
		} catch (InterruptedException ie) {
			throw threadInterrupted(ie);
		}
	}

	/**
	 * @see SessionManager#logout()
	 */
	public void logout() throws RemoteException {
		log.debug("logout()");
		try {
			Request request = rfactory.createRequest(ServerAPI.LOGOUT, NO_ARGS);
			BlockingResponseHandler handler = new BlockingResponseHandler();
			requestor.makeRequest(request, handler);
			Response response = handler.getResponse();

			int response_type = response.getResponseType();
			// Logout expects no data. Type 0 simply returns, -1 throws the server error, and any
			// other type, say 5, throws unknownResponseType(5).
			if (response_type == -1)
				throw serverError((Throwable)response.getResponseData());
			if (response_type != 0)
				throw unknownResponseType(response_type);

		} catch (IOException ioe) {
			throw ioException(ioe);
		} catch (InterruptedException ie) {
			throw threadInterrupted(ie);
		}
	}
}
