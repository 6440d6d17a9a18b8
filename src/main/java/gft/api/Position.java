/*
 * Holds one account's net position in one instrument as amounts in its two currencies, a stored
 * margin requirement and a value date, and can be written to and read from the storable streams.
 * Equality and hashing use only the account and instrument IDs. Traded price, floating profit and
 * loss, and a margin recomputed from account settings and current quotes are all derived from the
 * two currency amounts. The instrument for that margin is looked up by ID in the shared instrument
 * cache.
 */
package gft.api;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import gft.api.impl.InstrumentCache;

import java.io.IOException;

public class Position implements Storable
{
    public static final String CLSID = "$Id: Position.java 131 2006-09-13 10:23:25Z devuser1 $";
    public static final int TYPE_VERSION = 1;

    private int account_id;
    private int instrument_id;
    private double first_currency_amt;
    private double second_currency_amt;
    private double mrq;
    private long valuedate;

    public Position()
    { /* for reflection */ }

    public Position(int account_id, int instrument_id,
                    double first_currency_amt, double second_currency_amt,
                    double mrq, long valuedate)
    {
        this.account_id = account_id;
        this.instrument_id = instrument_id;
        this.first_currency_amt = first_currency_amt;
        this.second_currency_amt = second_currency_amt;
        this.mrq = mrq;
        this.valuedate = valuedate;
    }

    /**
     * Get account ID which holds this
     * position
     */
    public int getAccountId()
    { return account_id; }

    /**
     * Get instrument ID of this
     * position
     */
    public int getInstrumentId()
    { return instrument_id; }
    /**
     * Get value of a position in instrument's base
     * currency (e.g. EUR)
     */
    public double getFirstCurrencyAmount()
    { return first_currency_amt; }
    /**
     * Get value of a position in currency
     * other than instrument's base currency (e.g USD)
     */
    public double getSecondCurrencyAmount()
    { return second_currency_amt; } 
    /**
     * Get margin requirement 
     */ 
    public double getMarginRequirement()
    { return mrq; }

    /**
     * restoreObject reads the values back in this same order.
     */
    public void storeObject(StorableOutputStream output_stream) throws IOException
    {
            output_stream.writeInt(account_id);
            output_stream.writeInt(instrument_id);
            output_stream.writeDouble(first_currency_amt);
            output_stream.writeDouble(second_currency_amt);
            output_stream.writeDouble(mrq);
            output_stream.writeLong(valuedate);
    }

    public void restoreObject(StorableInputStream input_stream) throws IOException
    {
        account_id = input_stream.readInt();
        instrument_id = input_stream.readInt();
        first_currency_amt = input_stream.readDouble();
        second_currency_amt = input_stream.readDouble();
        mrq = input_stream.readDouble();
        valuedate = input_stream.readLong();
    }

    /**
     * Uses the same two fields as equals, so equal positions hash alike. Amounts and value date
     * affect neither.
     */
    public int hashCode()
    {
            int result = 17;

            result = 37 * result + account_id;
            result = 37 * result + instrument_id;
            return result;
    }

    public boolean equals(Object obj)
    {
            if (obj == this)
                return true;

            if (!(obj instanceof Position))
                return false;

            Position p = (Position)obj;

            return p.account_id == account_id && p.instrument_id == instrument_id;
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer(128);

        buff.append("Position [account_id = ").append(account_id);
        buff.append(", instrument_id = ").append(instrument_id);
        buff.append(", first_currency_amt = ").append(first_currency_amt);
        buff.append(", second_currency_amt = ").append(second_currency_amt);
        buff.append("]");

        return buff.toString();
    }

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    public Instrument2 getInstrument()
    {
        return InstrumentCache.getInstance().getInstrumentById(instrument_id);
    }

    /**
     * Returns minus the second amount over the first, e.g. first 100000 and second -125000 give
     * 1.25. A first amount that rounds to zero returns 0 instead of dividing.
     */
    public double getTradedPrice()
    {
        return Math.round(getFirstCurrencyAmount()) == 0 ? 0 :
            - getSecondCurrencyAmount() / getFirstCurrencyAmount();
    }

    /**
     * For a forex cross whose first currency is the account's base currency, margin is mrp percent
     * of the absolute first amount, e.g. mrp 2 and -50000 give 1000. Otherwise the absolute first
     * amount is valued at the quote midpoint, mrp percent of that is taken, and the result is
     * converted from the second currency, e.g. 100000 at 1.25 with mrp 2 gives 2500 before
     * conversion.
     */
    public double getMarginRequirement(AccountDetails2 accountDetails, MarketState quotes)
    {
        Instrument2 instr = getInstrument();
        double mrpRatio = accountDetails.getMrpForInstrument(instrument_id);
        Quote quote = quotes.getQuote(instrument_id);

        if(instr.isForexCross() && instr.getFirstCurrency() == accountDetails.getBaseCurrency())
            return mrpRatio * Math.abs(first_currency_amt) / 100.0D;
        else
        {
            double currentRate = quote.getMidpoint();
            double currentValue = currentRate * Math.abs(first_currency_amt);
            double marginInSecondCurrency = currentValue * mrpRatio / 100D;
            return marginInSecondCurrency * accountDetails.getConversionRate(instr.getSecondCurrency(), quotes);
        }
    }

    /**
     * Get Value date of a position
     */
    public long getValueDate() {
        return valuedate;
    }

    /**
     * A short position (negative first amount) is valued at the ask and a long one at the bid,
     * then the second amount is added. For example, 100000 with -125000 at bid 1.26 gives 1000.
     */
    public double getFloatingPL(double bid, double ask)
    {
        double rate;
        if (first_currency_amt < 0){
            rate = ask;
        } else {
            rate = bid;
        }
        double marketValue = first_currency_amt * rate;
        double floating_pl = marketValue + second_currency_amt;
        return floating_pl;
    }

    /**
     * Scales the stored margin requirement, not the one computed from quotes, by the given rate.
     */
    public double getAnotherCurrencyMarginRequirement(double convert_rate) {
        return getMarginRequirement() * convert_rate;
    }

    public double getAnotherCurrencyFloatingPL(double bid, double ask, double convert_rate) {
        return getFloatingPL(bid, ask) * convert_rate;
    }
}
