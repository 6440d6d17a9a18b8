/*
 * Declares how account update listeners are added and removed; removal reports a boolean result.
 */
package gft.api;

public interface AccountEventsProvider {

	public static final String CLSID = "$Id: AccountEventsProvider.java 7 2004-10-11 11:14:19Z alee $";
	
	public void addAccountUpdateListener(AccountUpdateListener lsnr);

	public boolean removeAccountUpdateListener(AccountUpdateListener lsnr);

}
