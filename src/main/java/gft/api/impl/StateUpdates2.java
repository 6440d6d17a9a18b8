/*
 * Extends StateUpdates with four more arrays: open tickets, closed tickets, profiles and messages.
 * It can be built from all sixteen arrays at once, or by taking an existing StateUpdates and
 * adding the four new ones. Storage reuses the parent's layout and appends the four arrays after
 * the parent's twelve, reading them back in the same sequence.
 */
package gft.api.impl;

import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import gft.api.Account;
import gft.api.CashBalance;
import gft.api.Message;
import gft.api.Order;
import gft.api.Position;
import gft.api.Quote;
import gft.api.Ticket;
import gft.api.profile.Profile;

import java.io.IOException;

/**
 * "Data transport" object, containing client state
 * updates received from the server, extended with tickets,
 * profiles and messages.
 */
public class StateUpdates2 extends StateUpdates
{
	public static final String CLASS_VERSION = "$Id: StateUpdates2.java 127 2006-09-13 08:45:59Z bjones $";
	/**
	 * Hides the parent constant of the same name. getTypeVersion below is overridden to report
	 * this one.
	 */
	public static final int TYPE_VERSION = 1;
	public static final int INTRODUCED_IN_VERSION = 70;

	private Ticket[]  tickets;
	private Ticket[]  closedTickets;
	private Profile[] profiles;
	private Message[] messages;

	/**
	 * Implicitly calls the parent's no-arg constructor, so all sixteen arrays start null until
	 * restoreObject runs.
	 */
	public
	StateUpdates2()
	{
	}

	/**
	 * Parameter order differs from the parent's: profiles comes second, and tickets and
	 * closedTickets sit between closedPositions and quotes. Many parameters share a type, so
	 * swapped arguments still compile; check call sites against this order.
	 */
	public
	StateUpdates2(
		Account[]     accounts,
		Profile[]     profiles,
		CashBalance[] balances,
		Position[]    positions,
		Position[]    closedPositions,
		Ticket[]      tickets,
		Ticket[]      closedTickets,
		Quote[]       quotes,
		Order[]       newlyIssuedOrders,
		Order[]       ordersWithChangedParams,
		Order[]       filledOrders,
		Order[]       ordersBecamePending,
		Order[]       reworkedOrders,
		long[]        rejectedOrders,
		long[]        cancelledOrders,
        Message[]     messages)
	{
		super(
			accounts,
			balances,
			positions,
			closedPositions,
			quotes,
			newlyIssuedOrders,
			ordersWithChangedParams,
			filledOrders,
			ordersBecamePending,
			reworkedOrders,
			rejectedOrders,
			cancelledOrders);
		this.tickets       = tickets;
		this.closedTickets = closedTickets;
		this.profiles      = profiles;
        this.messages      = messages;
	}

	/**
	 * Copies the twelve array references out of updates through its accessors, so both objects
	 * share the same arrays. updates must be non-null.
	 */
	public
	StateUpdates2(
		StateUpdates updates,
		Profile[]    profiles,
		Ticket[]     tickets,
		Ticket[]     closedTickets,
        Message[]    messages)
	{
		super(
			updates.accounts(),
			updates.balances(),
			updates.positions(),
			updates.closedPositions(),
			updates.quotes(),
			updates.newlyIssuedOrders(),
			updates.ordersWithChangedParams(),
			updates.filledOrders(),
			updates.ordersBecamePending(),
			updates.reworkedOrders(),
			updates.rejectedOrders(),
			updates.cancelledOrders());
		this.profiles      = profiles;
		this.tickets       = tickets;
		this.closedTickets = closedTickets;
        this.messages      = messages;
	}

	public Ticket[]  tickets()       { return this.tickets;       }
	public Ticket[]  closedTickets() { return this.closedTickets; }
	public Profile[] profiles()      { return this.profiles;      }
	public Message[] messages()      { return this.messages;      }

	public int
	getTypeVersion()
	{
		return TYPE_VERSION;
	}

	/**
	 * The parent's twelve arrays are written first and the four new ones after them. restoreObject
	 * depends on this sequence exactly.
	 */
	public void
	storeObject(StorableOutputStream out)
	throws IOException
	{
		super.storeObject(out);
		out.writeObject(this.tickets);
		out.writeObject(this.closedTickets);
		out.writeObject(this.profiles);
        out.writeObject(this.messages);
	}

	public void
	restoreObject(StorableInputStream in)
	throws IOException
	{
		// The parent must read its twelve arrays first so the stream is positioned at the tickets
		// when this method continues.
		super.restoreObject(in);
		this.tickets       = (Ticket[])in.readObject();
		this.closedTickets = (Ticket[])in.readObject();
		this.profiles      = (Profile[])in.readObject();
        this.messages      = (Message[])in.readObject();
	}

	/**
	 * Goes through the accessors because the parent's fields are private. The output lists tickets
	 * and profiles after closedPositions, which differs from the stored sequence. It needs all
	 * sixteen arrays non-null.
	 */
	public String
	toString()
	{
		StringBuffer buffer = new StringBuffer(256);
		buffer.append("StateUpdates2 [accounts.length = " + accounts().length);
		buffer.append(", balances.length = " + balances().length);
		buffer.append(", positions.length = " + positions().length);
		buffer.append(", closedPositions.length = " + closedPositions().length);
		buffer.append(", tickets.length = " + tickets().length);
		buffer.append(", closedTickets.length = " + closedTickets().length);
		buffer.append(", profiles.length = " + profiles().length);
		buffer.append(", quotes.length = " + quotes().length);
		buffer.append(", newlyIssuedOrders.length = " + newlyIssuedOrders().length);
		buffer.append(", ordersWithChangedParams.length = " + ordersWithChangedParams().length);
		buffer.append(", filledOrders.length = " + filledOrders().length);
		buffer.append(", ordersBecamePending.length = " + ordersBecamePending().length);
		buffer.append(", reworkedOrders.length = " + reworkedOrders().length);
		buffer.append(", rejectedOrders.length = " + rejectedOrders().length);
		buffer.append(", cancelledOrders.length = " + cancelledOrders().length);
        buffer.append(", messages.length = " + messages().length);
		buffer.append("]");
		return buffer.toString();
	}

}
