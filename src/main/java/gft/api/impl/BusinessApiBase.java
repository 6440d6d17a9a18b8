/*
 * Base class for the business API classes: it holds the requester, a request factory and the table
 * of remote methods that subclasses share. processRequest sends a request, blocks on a
 * BlockingResponseHandler and decodes the reply. Type 0 returns the payload, and type -1 rethrows
 * OrderException or LoginException as themselves and turns any other Throwable into a
 * RemoteException. The helper methods build the RemoteException for each kind of failure.
 */
package gft.api.impl;

import com.devexperts.util.Validate;

import common.util.rif.Method;
import common.util.rif.RemoteMethods;
import common.util.rif.Request;
import common.util.rif.RequestFactory;
import common.util.rif.Requester;
import common.util.rif.Response;
import common.util.rif.ResponseHandler;

import gft.api.LoginException;
import gft.api.OrderException;

import java.io.IOException;
import java.rmi.RemoteException;

import org.apache.log4j.Category;

/**
 * The base class for implementation of business API interfaces
 */

class BusinessApiBase {

    // ========================= private static =========================

    private static final Category log = Category.getInstance(BasicTrading.class);

    // ========================= static =========================

    public static final Class[] NO_ARGS = new Class[0];

    // ========================= instance =========================

    private final RemoteMethods methods = ServerAPI.getRemoteMethods();

    /**
     * Subclasses build every request with this factory from a method code and an argument array.
     */
    protected final RequestFactory rfactory = new RequestFactory();
    protected final Requester requestor;

    // ========================= code =========================

    public BusinessApiBase(Requester requestor) {
        Validate.notNull(requestor, "requestor is null");
        this.requestor = requestor;
    }

    protected RemoteException unknownResponseType(int response_type) {
        return new RemoteException("Server returned unknown response type: " + response_type);
    }

    protected RemoteException serverError(Throwable t) {
        return new RemoteException("Server-side error", t);
    }

    protected RemoteException ioException(IOException e) {
        return new RemoteException("IO error", e);
    }

    protected RemoteException threadInterrupted(InterruptedException e) {
        Thread.currentThread().interrupt(); // recover interrupt state
        return new RemoteException("Thread interrupted", e);
    }

    protected Object processRequest(Request request) throws RemoteException, OrderException, LoginException {
        try {
            // The method is looked up only to put its name into the debug line.
            Method method = methods.methodByCode(request.getMethodId());
            log.debug(method.getName() + "(" + request + ")");
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int responseType = response.getResponseType();
            switch (responseType) {
                case 0:
                    return response.getResponseData();

                case -1:
                    Throwable t = (Throwable) response.getResponseData();
                    // OrderException and LoginException keep their types so callers can handle
                    // them apart. Any other server Throwable becomes a generic server error.
                    if (t instanceof OrderException) {
                        throw (OrderException) t;
                    }
                    if (t instanceof LoginException) {
                        throw (LoginException) t;
                    }
                    throw serverError(t);

                default:
                    throw unknownResponseType(responseType);
            }
        } catch (RemoteException e) {
            throw e;
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    protected Object processRequest(Method method, Object[] args) throws RemoteException {
        try {
            // For callers that declare only RemoteException, the two checked business exceptions
            // are folded into serverError.
            return processRequest(rfactory.createRequest(method, args));
        } catch (OrderException e) {
            throw serverError(e);
        } catch (LoginException e) {
            throw serverError(e);
        }
    }

    // Blocks the caller until a response has been delivered.
    protected class BlockingResponseHandler implements ResponseHandler {

        /**
         * Set by the delivering thread and read by the waiting one, always under this handler's
         * own monitor.
         */
        private Response response;

        public void onResponse(Response response) {
            synchronized (this) {
                this.response = response;
                notifyAll();
            }
        }

        public Response getResponse() throws InterruptedException {
            return getResponse(Long.MAX_VALUE);
        }

        /**
         * Loops until a response is present. A wait that ends by timeout or wakes spuriously just
         * checks again, so this returns only after onResponse has run, or throws
         * InterruptedException.
         */
        public Response getResponse(long timeout) throws InterruptedException {
            for (;;) {
                synchronized (this) {
                    if (response != null)
                        return response;
                    wait(timeout);
                }
            }
        }
    }

}
