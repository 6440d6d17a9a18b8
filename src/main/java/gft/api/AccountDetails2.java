/*
 * Adds to AccountDetails a per-instrument table of margin rate values and a margin total that asks
 * each position for its requirement given this account and the current market state. The table is
 * cloned on the way in and on the way out, so entries added or removed through either reference do
 * not reach the stored table. It is written after the four inherited members and read back in the
 * same place.
 */
package gft.api;

import com.devexperts.util.Validate;

import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AccountDetails2 extends AccountDetails {
	/**
	 * Maps an Integer instrument id to a Double value.
	 */
	protected Hashtable mrpsPerInstrument;

	public AccountDetails2() {}

	public AccountDetails2 (Account account,
	                        CashBalance[] balances,
	                        Position[] positions,
	                        Hashtable convertRates,
	                        Hashtable mrpsPerInstrument) {
		super(account, balances, positions, convertRates);
		Validate.notNull(mrpsPerInstrument, "mrps is null");
		this.mrpsPerInstrument = (Hashtable)mrpsPerInstrument.clone();
	}

	public Hashtable getMrpsTable() { return (Hashtable)mrpsPerInstrument.clone(); }

	/**
	 * An instrument with no entry gives null from the table, and unboxing it throws
	 * NullPointerException.
	 */
	public double getMrpForInstrument(int instrument_id) {
		return ((Double)mrpsPerInstrument.get(new Integer(instrument_id))).doubleValue();
	}

	/**
	 * Unlike the inherited no-argument version, passes this account and the market state to each
	 * position, so per-instrument values and quotes can enter the result.
	 */
	public double getForexMarginRequirement(MarketState market_state) {
        double mrq = 0;
		for (Enumeration e = super.positions.elements(); e.hasMoreElements();) {
			Position p = (Position)e.nextElement();
			mrq += p.getMarginRequirement(this, market_state);
		}
		return mrq;
	}

	//------------------------------------< Storable >------------------------------------

	public void storeObject(StorableOutputStream out) throws IOException {
		// Repeats the parent's four writes instead of calling super, so the parent's order must be
		// kept in step here as well.
		out.writeObject(super.account);
		out.writeObject(super.balances);
		out.writeObject(super.positions);
		out.writeObject(super.convertRates);
		out.writeObject(mrpsPerInstrument);
	}

	/**
	 * Reads in the same order storeObject writes, ending with the per-instrument table.
	 */
	public void restoreObject(StorableInputStream in) throws IOException {
		super.account = (Account)in.readObject();
		super.balances = (Vector)in.readObject();
		super.positions = (Vector)in.readObject();
		super.convertRates = (Hashtable)in.readObject();
		mrpsPerInstrument = (Hashtable)in.readObject();
	}

    /**
     * Shows only delegated scalar attributes; the per-instrument table is not listed.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(255);
        buffer.append("AccountDetails2 [");
        buffer.append("account_id = "); buffer.append(getAccountId());
        buffer.append(", owner_id = "); buffer.append(getOwnerId());
        buffer.append(", trader_id = "); buffer.append(getTraderId());
        buffer.append(", is_disabled = "); buffer.append(isDisabled());
        buffer.append(", is_locked = "); buffer.append(isLocked());
        buffer.append(", markup_pips_num = "); buffer.append(getMarkupPipsNum());
        buffer.append(", interest_rate = "); buffer.append(getInterestRate());
        buffer.append(", base_currency_id = "); buffer.append(getBaseCurrencyId());
        buffer.append("];");
        return buffer.toString();
    }

}
