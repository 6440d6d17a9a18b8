/*
 * Declares one call that fetches a StateUpdates and may fail remotely.
 */
package gft.api.impl;

import java.rmi.RemoteException;

interface StateUpdateManager
{
	StateUpdates
	getStateUpdates()
	throws RemoteException
	;

}
