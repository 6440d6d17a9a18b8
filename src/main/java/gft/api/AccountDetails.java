/*
 * Wraps an Account with its cash balances, open positions and a table of conversion rates into the
 * base currency, and derives account totals from them. The IAccount getters delegate to the
 * wrapped Account. getCash, getUnrealizedPL, getFloatingPL and getForexMarginRequirement walk the
 * balance and position vectors and convert amounts not in the base currency through that table.
 * setCashBalance and setPosition replace an entry by removing an equal one and appending, so the
 * element classes' equals decides what counts as the same entry. Storage writes the four members
 * as objects and restores them in the same order, and subclasses extend that sequence.
 */
package gft.api;

import com.devexperts.util.Validate;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AccountDetails implements IAccount, Storable {
    public static final String CLSID = "$Id: AccountDetails.java 367 2010-07-13 13:50:21Z mjones $";
    public static final int TYPE_VERSION = 1;

	/**
	 * Target of all delegating getters; it stays null after the no-argument constructor until
	 * restoreObject runs, so those getters throw NullPointerException before then.
	 */
	protected Account account;
	protected Vector balances;
	protected Vector positions;
	/**
	 * Maps an Integer currency code to a Double rate into the base currency; the constructor keeps
	 * the caller's table itself rather than a copy.
	 */
	protected Hashtable convertRates;

	public AccountDetails() {}
	
	public AccountDetails(Account account, CashBalance[] balances, Position[] positions, Hashtable convertRates) {
		Validate.notNull(account, "account is null");
		Validate.notNull(balances, "balances is null");
		Validate.notNull(positions, "positions is null");
		Validate.notNull(convertRates, "convert rates is null");

		this.account = account;

		// Copying into new vectors means later changes to the caller's arrays do not alter the
		// lists held here.
		this.balances = new Vector<CashBalance>();
		for (int i = 0; i < balances.length; i++) {
			this.balances.addElement(balances[i]);
		}
		this.positions = new Vector<Position>();
		for (int i = 0; i < positions.length; i++) {
			this.positions.addElement(positions[i]);
		}

		this.convertRates = convertRates;
	}

	public Account getAccount() { return account; }

	public int getAccountId() { return account.getAccountId(); }
	public int getOwnerId() { return account.getOwnerId(); }
	public int getTraderId() { return account.getTraderId(); }
	public boolean isDisabled() { return account.isDisabled(); }
	public boolean isLocked() { return account.isLocked(); }
	public int getMarkupPipsNum() { return account.getMarkupPipsNum(); }
	public double getMrp() { return account.getMrp(); }
	public double getInterestRate() { return account.getInterestRate(); }
	public int getBaseCurrencyId() { return account.getBaseCurrencyId(); }
	public Currency getBaseCurrency() { return Currency.find(getBaseCurrencyId()); }
	public int getLotSize() { return account.getLotSize(); }
	public int getMaxDdlVolume() { return account.getMaxDdlVolume(); }

	/**
	 * Returns a new array, so changing it does not change the stored balances.
	 */
	public CashBalance[] getCashBalances() {
		CashBalance[] bal = new CashBalance[balances.size()];
		balances.copyInto(bal);
		return bal;
	}

	/**
	 * removeElement drops the first equal entry, if any, and the new one is appended, so a
	 * replaced balance moves to the end; with no equal entry it is simply added.
	 */
	public void setCashBalance(CashBalance balance) {
		balances.removeElement(balance);
		balances.addElement(balance);
	}

	public Position[] getPositions () {
		Position[] pos = new Position[positions.size()];
		positions.copyInto(pos);
		return pos;
	}

	public void setPosition (Position position) {
		positions.removeElement(position);
		positions.addElement(position);
	}

	/** Removes an element from the vector of current positions. */
	public boolean removePosition (int account_id, int instrument_id) {
		// The zeroed probe only serves for matching inside removeElement, so it finds a stored
		// position only as far as Position.equals compares these two ids; returns true when an
		// element was removed.
		Position p = new Position (account_id, instrument_id, 0, 0, 0, 0);
		return positions.removeElement(p);
	}

	public double getConversionRate(Currency source) {
		// The table is keyed by Integer currency code. A missing entry throws
		// NoConversionRateException rather than yielding 0.
		Double result = (Double)convertRates.get(new Integer(source.code()));
		if (result == null) {
			throw new NoConversionRateException(source, getBaseCurrency());
		}
		return result;
	}

	/**
	 * Uses the table when it has a rate for source, otherwise asks the market quotes for a
	 * source-to-base rate.
	 */
	public double getConversionRate(Currency source, MarketState quotes) {
		try {
			return getConversionRate(source);
		} catch (NoConversionRateException e) {
			return quotes.getRateFromQuotes(source, getBaseCurrency());
		}
	}

	/** Gets cash balance in currency defined by account base currency id. */
	public double getCash() {
		// Sums every balance in the base currency; for example, with base id 1, a balance of 500
		// in currency 1 adds 500 directly, while one in currency 2 goes to getAnotherCurrencyCash
		// with the table rate for 2. A missing rate throws IllegalStateException, with no fallback
		// to quotes. With no balances the result is 0.
		double cash = 0;
		Enumeration e = balances.elements();
		while (e.hasMoreElements()) {
			CashBalance cb = (CashBalance)e.nextElement();
			int balance_currency_id = cb.getCurrencyId();
			if (balance_currency_id == getBaseCurrencyId()) {
				cash += cb.getCash();
			} else {
				Double convert_rate = (Double)convertRates.get(new Integer(cb.getCurrencyId()));
				if (convert_rate == null) {
					throw new IllegalStateException("No convert rate for " + cb.getCurrencyId() + " => " + getBaseCurrencyId());
				}
				cash += cb.getAnotherCurrencyCash(convert_rate.doubleValue());
			}
		}
		return cash;
	}

	/** Gets unrealized P/L of all cash balances in account base currency. */
	public double getUnrealizedPL() {
		// Same walk as getCash, but adds unrealized sums, converting non-base balances with the
		// table rate.
		double upl = 0;
		Enumeration e = balances.elements();
		while (e.hasMoreElements()) {
			CashBalance cb = (CashBalance)e.nextElement();
			int balance_currency_id = cb.getCurrencyId();
			if (balance_currency_id == getBaseCurrencyId()) {
				upl += cb.getUnrealizedSum();
			} else {
				Double convert_rate = (Double)convertRates.get(new Integer(cb.getCurrencyId()));
				if (convert_rate == null) {
					throw new IllegalStateException("No convert rate for " + cb.getCurrencyId() + " => " + getBaseCurrencyId());
				}
				upl += cb.getAnotherCurrencyUnrealizedPL(convert_rate.doubleValue());
			}
		}
		return upl;
	}

	/**
	 * Fetches the quote for each position's instrument and adds that position's P/L as computed by
	 * getFloatingPLForPosition.
	 */
	public double getFloatingPL (MarketState market_state) {
		double fpl = 0;
		Enumeration e = positions.elements();
		while (e.hasMoreElements()) {
			Position position = (Position) e.nextElement();
			Quote quote = market_state.getQuote(position.getInstrumentId());
			fpl += getFloatingPLForPosition(position, quote);
		}
		return fpl;
	}

	/**
	 * Returns floating P/L for the given position, converted to the account
	 * base currency when the instrument's second currency differs from it.
	 */
	public double getFloatingPLForPosition(Position position, Quote quote) {
		// Currencies are compared by identity with the result of Currency.find; the conversion
		// path uses the table-only getConversionRate, so a missing rate throws
		// NoConversionRateException.
		if (position.getInstrument().getSecondCurrency() != getBaseCurrency()) {
			return position.getAnotherCurrencyFloatingPL(quote.getBid(), quote.getAsk(),
														 getConversionRate(position.getInstrument().getSecondCurrency()));
		} else {
			return position.getFloatingPL(quote.getBid(), quote.getAsk());
		}
	}

	/**
	 * Adds each position's own margin requirement, with no market data involved.
	 */
	public double getForexMarginRequirement() {
		double mrq = 0;
		Enumeration e = positions.elements();
		while (e.hasMoreElements()) {
			Position p = (Position)e.nextElement();
			mrq += p.getMarginRequirement();
		}
		return mrq;
	}

	/**
	 * Factors 2 and 4 return constants at once; any other factor multiplies or divides by 10
	 * repeatedly, so 3 gives 1000 and -2 gives 1 / 10 / 10 = 0.01, with floating-point rounding.
	 */
	public static double pow10(int factor) {
		if (factor == 2) return 100;
		else if (factor == 4) return 10000;
		double result = 1;
		if (factor >= 0) {
			for (int i = 0; i < factor; i++)
				result *= 10;
		} else {
			for (int i = 0; i > factor; i--)
				result /= 10;
		}
		return result;
	}

	//------------------------------------< Storable >------------------------------------

    public int getTypeVersion() { return TYPE_VERSION; }

    /**
     * restoreObject reads these four objects back in the same order.
     */
    public void storeObject(StorableOutputStream out) throws IOException {
		out.writeObject(account);
		out.writeObject(balances);
		out.writeObject(positions);
		out.writeObject(convertRates);
	}

    public void restoreObject(StorableInputStream in) throws IOException {
		account = (Account)in.readObject();
		balances = (Vector)in.readObject();
		positions = (Vector)in.readObject();
		convertRates = (Hashtable)in.readObject();
	}

	//------------------------------------< Common >------------------------------------

	public int hashCode() {
		// Hash and equality use only the account id; instanceof lets an instance of any subclass
		// compare equal to one of this class when the ids match.
		return account.getAccountId();
	}

	public boolean equals(Object other) {
		if (other == this) return true;
		return (other instanceof AccountDetails) &&
			   ((AccountDetails)other).getAccountId() == getAccountId();
	}

    /**
     * Shows only the delegated scalar attributes, not the balances, positions or rates.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(255);
        buffer.append("AccountDetails [");
        buffer.append("account_id = "); buffer.append(getAccountId());
        buffer.append(", owner_id = "); buffer.append(getOwnerId());
        buffer.append(", trader_id = "); buffer.append(getTraderId());
        buffer.append(", is_disabled = "); buffer.append(isDisabled());
        buffer.append(", is_locked = "); buffer.append(isLocked());
        buffer.append(", markup_pips_num = "); buffer.append(getMarkupPipsNum());
        buffer.append(", mrp = "); buffer.append(getMrp());
        buffer.append(", interest_rate = "); buffer.append(getInterestRate());
        buffer.append(", base_currency_id = "); buffer.append(getBaseCurrencyId());
        buffer.append("];");
        return buffer.toString();
    }
}
