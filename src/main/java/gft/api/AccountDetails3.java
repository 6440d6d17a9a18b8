/*
 * Extends AccountDetails2 with the account's tickets and a table of profiles, adding ticket
 * floating P/L and a combined margin requirement. In memory each profile is held in the form
 * returned by getTypedProfile, so the typed getters can cast the entry stored under the Integer
 * code of each Profile.Type. Before writing, restoreProfiles turns each entry back into a plain
 * Profile, and restoreObject converts what it reads through setProfiles again. Tickets are copied
 * from the constructor array into a vector and handed out as new arrays.
 */
package gft.api;

import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import gft.api.profile.ContractSizeProfile;
import gft.api.profile.EquityPercentFeeProfile;
import gft.api.profile.FinancingAdjustmentProfile;
import gft.api.profile.GStopPremiumProfile;
import gft.api.profile.InterestAdjustmentProfile;
import gft.api.profile.MRPProfile;
import gft.api.profile.MinimumDealSizeProfile;
import gft.api.profile.MinimumFeeProfile;
import gft.api.profile.PerContractFeeProfile;
import gft.api.profile.Profile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AccountDetails3 extends AccountDetails2 {

	private Vector tickets;
	/**
	 * Values are typed profiles, and the typed getters look them up by Integer code of
	 * Profile.Type.
	 */
	private Hashtable profiles;

	public AccountDetails3 () {}

	public AccountDetails3 (Account account,
	                        CashBalance[] balances,
	                        Position[] positions,
	                        Ticket[] tickets,
	                        Hashtable convertRates,
	                        Hashtable mrpsPerInstrument,
	                        Hashtable profiles) {
		// Neither tickets nor profiles is checked first; a null for either throws
		// NullPointerException at tickets.length or profiles.keys().
		super(account, balances, positions, convertRates, mrpsPerInstrument);
		this.tickets = new Vector();
		for (int i = 0; i < tickets.length; i++) {
			this.tickets.addElement(tickets[i]);
		}
		setProfiles(profiles);
	}

	public Ticket[] getTickets () {
		Ticket[] result = new Ticket[tickets.size()];
		tickets.copyInto(result);
		return result;
	}

	/**
	 * Works on the getTickets snapshot and adds each ticket's floating P/L computed against this
	 * account and the market state.
	 */
	public double getTicketFloatingPL (MarketState marketState) {
		Ticket[] tickets = getTickets();
		double result = 0;
		for (int i = 0; i < tickets.length; i++) {
			result += tickets[i].getFloatPL(this, marketState);
		}
		return result;
	}

	public double getTicketMarginRequirement (MarketState marketState) {
		double mrq = 0;
		for (Enumeration e = tickets.elements(); e.hasMoreElements();) {
			Ticket t = (Ticket)e.nextElement();
			mrq += t.getMarginReqAmt(this, marketState);
		}
		return mrq;
	}

	/**
	 * For example, a position margin of 1200 and a ticket margin of 300 give 1500.
	 */
	public double getMarginRequirement(MarketState marketState) {
		return getForexMarginRequirement(marketState) + getTicketMarginRequirement(marketState);
	}

	/**
	 * Builds a new table, so later edits to the caller's table have no effect here; each value
	 * must be a Profile or the cast throws ClassCastException.
	 */
	private void setProfiles(Hashtable profiles) {
		this.profiles = new Hashtable();
		for (Enumeration e = profiles.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			Profile value = (Profile)profiles.get(key);
			this.profiles.put(key, value.getTypedProfile());
		}
	}

	/**
	 * storeObject uses this to write plain Profile copies built with the copy constructor, leaving
	 * the in-memory typed table untouched.
	 */
	private Hashtable restoreProfiles(Hashtable profiles) {
		Hashtable result = new Hashtable();

		for (Enumeration e = profiles.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			Profile profile = (Profile)profiles.get(key);
			result.put(key, new Profile(profile));
		}
		return result;
	}

	/**
	 * Returns the internal table itself rather than a copy, so changes made by the caller affect
	 * this object.
	 */
	public Hashtable getProfiles () {
		return profiles;
	}

	public ContractSizeProfile getContractSizeProfile () {
		// Returns null when no profile of this type is present; an entry of another class under
		// this code makes the cast throw ClassCastException.
		return (ContractSizeProfile)profiles.get(new Integer(Profile.Type.CONTRACT_SIZE_PROFILE.code()));
	}

	public EquityPercentFeeProfile getEquityPercentFeeProfile () {
		return (EquityPercentFeeProfile)profiles.get(new Integer(Profile.Type.EQUITY_PERCENT_FEE_PROFILE.code()));
	}

	public FinancingAdjustmentProfile getFinancingAdjustmentProfile () {
		return (FinancingAdjustmentProfile)profiles.get(new Integer(Profile.Type.FINANCING_ADJUSTMENT_PROFILE.code()));
	}

	public GStopPremiumProfile getGStopPremiumProfile () {
		return (GStopPremiumProfile)profiles.get(new Integer(Profile.Type.GSTOP_PREMIUM_PROFILE.code()));
	}

	public InterestAdjustmentProfile getInterestAdjustmentProfile () {
		return (InterestAdjustmentProfile)profiles.get(new Integer(Profile.Type.INTEREST_ADJUSTMENT_PROFILE.code()));
	}

	public MinimumDealSizeProfile getMinimumDealSizeProfile () {
		return (MinimumDealSizeProfile)profiles.get(new Integer(Profile.Type.MINIMUM_DEAL_SIZE_PROFILE.code()));
	}

	public MinimumFeeProfile getMinimumFeeProfile () {
		return (MinimumFeeProfile)profiles.get(new Integer(Profile.Type.MINIMUM_FEE_PROFILE.code()));
	}

	public MRPProfile getMRPProfile() {
		return (MRPProfile)profiles.get(new Integer(Profile.Type.MRP_PROFILE.code()));
	}

	public PerContractFeeProfile getPerContractFeeProfile () {
		return (PerContractFeeProfile)profiles.get(new Integer(Profile.Type.PER_CONTRACT_FEE_PROFILE.code()));
	}

	//------------------------------------< Storable >------------------------------------

	public void storeObject (StorableOutputStream out) throws IOException {
		// The five inherited members come first, then tickets, then the profile table;
		// restoreObject reads them in that same order.
		super.storeObject(out);
		out.writeObject(tickets);
		out.writeObject(restoreProfiles(profiles));
	}

	public void restoreObject (StorableInputStream in) throws IOException {
		// Profiles read from the stream go through setProfiles, so the getters again see typed
		// instances.
		super.restoreObject(in);
		tickets = (Vector)in.readObject();
		setProfiles((Hashtable)in.readObject());

	}

	/**
	 * Unlike the parent classes, it also reports how many positions, balances, tickets and
	 * profiles are held.
	 */
	public String toString () {
		StringBuffer buffer = new StringBuffer(255);
		buffer.append("AccountDetails3 [");
		buffer.append("account_id = ");
		buffer.append(getAccountId());
		buffer.append(", owner_id = ");
		buffer.append(getOwnerId());
		buffer.append(", trader_id = ");
		buffer.append(getTraderId());
		buffer.append(", is_disabled = ");
		buffer.append(isDisabled());
		buffer.append(", is_locked = ");
		buffer.append(isLocked());
		buffer.append(", markup_pips_num = ");
		buffer.append(getMarkupPipsNum());
		buffer.append(", interest_rate = ");
		buffer.append(getInterestRate());
		buffer.append(", base_currency_id = ");
		buffer.append(getBaseCurrencyId());
		buffer.append(", positions = ");
		buffer.append(positions.size());
		buffer.append(", balances = ");
		buffer.append(balances.size());
		buffer.append(", tickets = ");
		buffer.append(tickets.size());
		buffer.append(", profiles = ");
		buffer.append(profiles.size());
		buffer.append("];");
		return buffer.toString();
	}

}
