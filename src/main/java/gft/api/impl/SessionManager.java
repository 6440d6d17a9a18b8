/*
 * Declares session login in three forms (username and password; a LoginRequest; or with
 * multiple-login type, application and platform), each returning a LoginContext, plus logout.
 */
package gft.api.impl;

import gft.api.LoginContext;
import gft.api.LoginException;
import gft.api.LoginRequest;

import java.rmi.RemoteException;

interface SessionManager
{
	LoginContext
	login(String username, String password)
	throws LoginException, RemoteException
	;

	LoginContext
	login(LoginRequest loginRequest)
	throws LoginException, RemoteException
	;

	LoginContext
	login(String username, String password, int multipleLoginType, String application, String platform)
	throws LoginException, RemoteException
	;

	void
	logout()
	throws RemoteException
	;

}
