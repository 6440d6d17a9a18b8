/*
 * Keeps the account-update listeners and fans account, cash balance, position, ticket and profile
 * events out to them. Each single-item distribute method copies the listener Vector into an array
 * while holding its lock, then calls the listeners outside the lock in registration order. Each
 * array method repeats the single-item call per element. Listeners can therefore register or
 * unregister during delivery without disturbing the current event; the change applies from the
 * next one.
 */
package gft.api.impl;

import gft.api.Account;
import gft.api.AccountEventsProvider;
import gft.api.AccountUpdateListener;
import gft.api.CashBalance;
import gft.api.Position;
import gft.api.Ticket;
import gft.api.profile.Profile;

import java.util.Vector;

class BasicAccountEventsProvider implements AccountEventsProvider {

    /**
     * Vector allows duplicates, so a listener added twice is called twice per event and needs two
     * removals, since removeElement drops only the first match.
     */
    private final Vector accountListeners = new Vector();

    public void addAccountUpdateListener(AccountUpdateListener listener) {
        if(listener == null)
            throw new NullPointerException("null listener");
        this.accountListeners.addElement(listener);
    }

    public boolean removeAccountUpdateListener(AccountUpdateListener listener) {
        // A null listener returns false here instead of throwing, unlike add.
        return listener != null && this.accountListeners.removeElement(listener);
    }

    // Account events

    void distributeAccount(Account account) {
        AccountUpdateListener[] lsnrArray;
        // Locking the Vector makes size and copyInto one atomic step, so a concurrent add cannot
        // leave the array too short.
        synchronized(this.accountListeners) {
            lsnrArray = new AccountUpdateListener[this.accountListeners.size()];
            this.accountListeners.copyInto(lsnrArray);
        }
        // A listener that throws stops delivery to those after it. With no listeners the loop body
        // never runs, so even a null account goes nowhere.
        for(int i = 0, n = lsnrArray.length; i < n; i++)
            lsnrArray[i].onAccountPropertiesUpdate(account);
    }

    void distributeAccounts(Account[] accounts) {
        for(int i = 0; i < accounts.length; i++)
            this.distributeAccount(accounts[i]);
    }

    void distributeCashBalance(CashBalance balance) {
        AccountUpdateListener[] lsnrArray;
        synchronized(this.accountListeners) {
            lsnrArray = new AccountUpdateListener[this.accountListeners.size()];
            this.accountListeners.copyInto(lsnrArray);
        }
        for(int i = 0, n = lsnrArray.length; i < n; i++)
            lsnrArray[i].onCashBalanceUpdate(balance);
    }

    void distributeCashBalances(CashBalance[] balances) {
        for(int i = 0; i < balances.length; i++)
            this.distributeCashBalance(balances[i]);
    }

    void distributePosition(Position position) {
        AccountUpdateListener[] lsnrArray;
        synchronized(this.accountListeners) {
            lsnrArray = new AccountUpdateListener[this.accountListeners.size()];
            this.accountListeners.copyInto(lsnrArray);
        }
        for(int i = 0, n = lsnrArray.length; i < n; i++)
            lsnrArray[i].onPositionUpdate(position);
    }

    void distributeUpdatedPositions(Position[] positions) {
        for(int i = 0; i < positions.length; i++)
            this.distributePosition(positions[i]);
    }
    void distributeClosedPosition(Position position) {
        AccountUpdateListener[] lsnrArray;
        synchronized(this.accountListeners) {
            lsnrArray = new AccountUpdateListener[this.accountListeners.size()];
            this.accountListeners.copyInto(lsnrArray);
        }
        // Listeners get only the account and instrument ids, read from the position once per
        // listener. A null position fails only when at least one listener is registered.
        for(int i = 0, n = lsnrArray.length; i < n; i++)
            lsnrArray[i].onPositionClose(
                position.getAccountId(), position.getInstrumentId()
            );
    }

    void distributeClosedPositions(Position[] positions) {
        for(int i = 0; i < positions.length; i++)
            this.distributeClosedPosition(positions[i]);
    }


    void distributeTicket(Ticket ticket) {
        AccountUpdateListener[] lsnrArray;
        synchronized(this.accountListeners) {
            lsnrArray = new AccountUpdateListener[this.accountListeners.size()];
            this.accountListeners.copyInto(lsnrArray);
        }
        for(int i = 0, n = lsnrArray.length; i < n; i++)
            lsnrArray[i].onTicketUpdate(ticket);
    }

    void distributeUpdatedTickets(Ticket[] tickets) {
        for(int i = 0; i < tickets.length; i++)
            this.distributeTicket(tickets[i]);
    }
    void distributeClosedTicket(Ticket ticket) {
        AccountUpdateListener[] lsnrArray;
        synchronized(this.accountListeners) {
            lsnrArray = new AccountUpdateListener[this.accountListeners.size()];
            this.accountListeners.copyInto(lsnrArray);
        }
        for(int i = 0, n = lsnrArray.length; i < n; i++)
            lsnrArray[i].onTicketClose(ticket);
    }

    void distributeClosedTickets(Ticket[] tickets) {
        for(int i = 0; i < tickets.length; i++)
            this.distributeClosedTicket(tickets[i]);
    }


    void distributeProfile(Profile profile) {
        AccountUpdateListener[] lsnrArray;
        synchronized(this.accountListeners) {
            lsnrArray = new AccountUpdateListener[this.accountListeners.size()];
            this.accountListeners.copyInto(lsnrArray);
        }
        // Each listener receives profile.getTypedProfile(), evaluated again for every listener.
        for(int i = 0, n = lsnrArray.length; i < n; i++)
            lsnrArray[i].onProfileUpdate(profile.getTypedProfile());
    }

    void distributeProfiles(Profile[] profiles) {
        for(int i = 0; i < profiles.length; i++)
            this.distributeProfile(profiles[i]);
    }
}
