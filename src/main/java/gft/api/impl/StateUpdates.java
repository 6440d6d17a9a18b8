/*
 * Holds twelve arrays describing a batch of client state changes: accounts, cash balances, open
 * and closed positions, quotes, and order events split by kind. Rejected and cancelled orders are
 * carried as long values rather than Order objects. The object is Storable: storeObject writes the
 * twelve arrays in a fixed sequence and restoreObject reads them back in that same sequence with
 * matching casts, so that sequence is the stored format. Arrays are kept and handed out by
 * reference, never copied.
 */
package gft.api.impl;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import gft.api.Account;
import gft.api.CashBalance;
import gft.api.Order;
import gft.api.Position;
import gft.api.Quote;

import java.io.IOException;

/**
 * "Data transport" object, containing client state
 * updates received from the server.
 */
public class StateUpdates
implements Storable
{
	public static final String CLASS_VERSION = "$Id: StateUpdates.java 92 2006-02-21 11:34:13Z bjones $";
	/**
	 * Returned by getTypeVersion. StateUpdates2 declares its own constant of the same name and
	 * overrides getTypeVersion to report that one.
	 */
	public static final int TYPE_VERSION = 1;
	private Account[] accounts;
	private CashBalance[] balances;
	private Position[] positions;
	private Position[] closedPositions;
	private Quote[] quotes;
	private Order[] newlyIssuedOrders;
	private Order[] ordersWithChangedParams;
	private Order[] filledOrders;
	private Order[] ordersBecamePending;
	private Order[] reworkedOrders;
	/**
	 * Primitive long arrays, unlike the Order arrays above, so consumers get no order details for
	 * these two event kinds.
	 */
	private long[] rejectedOrders;
	private long[] cancelledOrders;

	/**
	 * Leaves all twelve arrays null until restoreObject fills them. toString dereferences every
	 * array, so it must not be called before then.
	 */
	public
	StateUpdates()
	{
		super();
	}

	/**
	 * Stores the caller's arrays as given. Later changes the caller makes to those arrays show
	 * through the accessors and through storeObject.
	 */
	public
	StateUpdates(
		Account[]     accounts,
		CashBalance[] balances,
		Position[]    positions,
		Position[]    closedPositions,
		Quote[]       quotes,
		Order[]       newlyIssuedOrders,
		Order[]       ordersWithChangedParams,
		Order[]       filledOrders,
		Order[]       ordersBecamePending,
		Order[]       reworkedOrders,
		long[]        rejectedOrders,
		long[]        cancelledOrders)
	{
		this.accounts               = accounts;
		this.balances               = balances;
		this.positions              = positions;
		this.closedPositions        = closedPositions;
		this.quotes                 = quotes;
		this.newlyIssuedOrders      = newlyIssuedOrders;
		this.ordersWithChangedParams
									= ordersWithChangedParams;
		this.filledOrders           = filledOrders;
		this.ordersBecamePending    = ordersBecamePending;
		this.reworkedOrders         = reworkedOrders;
		this.rejectedOrders         = rejectedOrders;
		this.cancelledOrders        = cancelledOrders;
	}

	/**
	 * Each accessor returns the internal array itself, so callers modifying it change this
	 * object's state.
	 */
	public Account[]     accounts()                 { return this.accounts;               }
	public CashBalance[] balances()                 { return this.balances;               }
	public Position[]    positions()                { return this.positions;              }
	public Position[]    closedPositions()          { return this.closedPositions;        }
	public Quote[]       quotes()                   { return this.quotes;                 }
	public Order[]       newlyIssuedOrders()        { return this.newlyIssuedOrders;      }
	public Order[]       ordersWithChangedParams()  { return this.ordersWithChangedParams;}
	public Order[]       filledOrders()             { return this.filledOrders;           }
	public Order[]       ordersBecamePending()      { return this.ordersBecamePending;    }
	public Order[]       reworkedOrders()           { return this.reworkedOrders;         }
	public long[]        rejectedOrders()           { return this.rejectedOrders;         }
	public long[]        cancelledOrders()          { return this.cancelledOrders;        }

	public int
	getTypeVersion()
	{
		return TYPE_VERSION;
	}

	/**
	 * The write sequence must match restoreObject field for field. Inserting, removing or
	 * reordering a write shifts every later read and breaks reading of previously stored data.
	 */
	public void
	storeObject(StorableOutputStream out)
	throws IOException
	{
		out.writeObject(this.accounts);
		out.writeObject(this.balances);
		out.writeObject(this.positions);
		out.writeObject(this.closedPositions);
		out.writeObject(this.quotes);
		out.writeObject(this.newlyIssuedOrders);
		out.writeObject(this.ordersWithChangedParams);
		out.writeObject(this.filledOrders);
		out.writeObject(this.ordersBecamePending);
		out.writeObject(this.reworkedOrders);
		out.writeObject(this.rejectedOrders);
		out.writeObject(this.cancelledOrders);
	}

	/**
	 * Each cast assumes the object at that position was written by the matching storeObject line.
	 * If the sequences drift apart, the casts fail with ClassCastException.
	 */
	public void
	restoreObject(StorableInputStream in)
	throws IOException
	{
		this.accounts  = (Account[])in.readObject();
		this.balances  = (CashBalance[])in.readObject();
		this.positions = (Position[])in.readObject();
		this.closedPositions
					   = (Position[])in.readObject();
		this.quotes    = (Quote[])in.readObject();
		this.newlyIssuedOrders
					   = (Order[])in.readObject();
		this.ordersWithChangedParams
					   = (Order[])in.readObject();
		this.filledOrders
					   = (Order[])in.readObject();
		this.ordersBecamePending
					   = (Order[])in.readObject();
		this.reworkedOrders
					   = (Order[])in.readObject();
		this.rejectedOrders
					   = (long[])in.readObject();
		this.cancelledOrders
					   = (long[])in.readObject();
	}

	/**
	 * Reports only array lengths. For example, two accounts and nothing else gives "StateUpdates
	 * [accounts.length = 2, balances.length = 0, ...]", provided every array is non-null, even if
	 * empty.
	 */
	public String
	toString()
	{
		StringBuffer buffer = new StringBuffer(256);
		buffer.append("StateUpdates [accounts.length = " + this.accounts.length);
		buffer.append(", balances.length = " + this.balances.length);
		buffer.append(", positions.length = " + this.positions.length);
		buffer.append(", closedPositions.length = " + this.closedPositions.length);
		buffer.append(", quotes.length = " + this.quotes.length);
		buffer.append(", newlyIssuedOrders.length = " + this.newlyIssuedOrders.length);
		buffer.append(", ordersWithChangedParams.length = " + this.ordersWithChangedParams.length);
		buffer.append(", filledOrders.length = " + this.filledOrders.length);
		buffer.append(", ordersBecamePending.length = " + this.ordersBecamePending.length);
		buffer.append(", reworkedOrders.length = " + this.reworkedOrders.length);
		buffer.append(", rejectedOrders.length = " + this.rejectedOrders.length);
		buffer.append(", cancelledOrders.length = " + this.cancelledOrders.length);
		buffer.append("]");
		return buffer.toString();
	}

}
