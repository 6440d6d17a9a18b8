package gft.api;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import gft.api.impl.InstrumentCache;

import java.io.IOException;

/**
 * Open position detailed view.
 *
 */
public class Ticket implements Storable {

    public static final String CLSID = "$Id: Ticket.java 332 2009-03-17 15:54:39Z devone $";

    public static final int TYPE_VERSION = 1;

    private int ticketId;

    private int accountId;

    private int instrumentId;

    private long orderId;

    private long openAmount;

    private double price;

    private long swapValuedate;

    private double GStopPrice;

    private long version;

    /**
     * Default constructor.
     *
     */
    public Ticket() {
    }

    /**
     * Constructor.
     *
     */
    public Ticket(int ticketId, int accountId, int instrumentId, long orderId, long openAmount, double price,
            long swapValuedate, double GStopPrice, long version) {
        this.ticketId = ticketId;
        this.accountId = accountId;
        this.instrumentId = instrumentId;
        this.orderId = orderId;
        this.openAmount = openAmount;
        this.price = price;
        this.swapValuedate = swapValuedate;
        this.GStopPrice = GStopPrice;
        this.version = version;
    }

    /**
     * Get the ticket ID
     *
     * @return ticket ID
     */
    public int getTicketId() {
        return ticketId;
    }

    /**
     * Get the account ID
     *
     * @return account ID
     */
    public int getAccountId() {
        return accountId;
    }

    /**
     * Get the instrument ID
     *
     * @return instrument ID
     */
    public int getInstrumentId() {
        return instrumentId;
    }

    /**
     * Get the order, which created position
     *
     * @return order ID
     */
    public long getOrderId() {
        return orderId;
    }

    /**
     * Get the open position amount. In case of S (sell), the amount is negative.
     *
     * @return open position volume
     */
    public long getOpenAmount() {
        return openAmount;
    }

    /**
     * Get the absolute open position amount
     *
     * @return open position volume
     */
    public long getUnsignedOpenAmount() {
        return Math.abs(openAmount);
    }

    /**
     * Get the average open price
     *
     * @return average open price
     */
    public double getPrice() {
        return price;
    }

    /**
     * Get the ticket's swap value date
     *
     * @return ticket's swap value date.
     */
    public long getSwapValuedate() {
        return swapValuedate;
    }

    /**
     * Get the ticket's GStop price.
     *
     * @return ticket's GStop price.
     */
    public double getGStopPrice() {
        return GStopPrice;
    }

    /**
     * Get the object version.
     *
     * @return object version.
     */
    public long getVersion() {
        return version;
    }

    /**
     * Calculates position's floating PL in account's base currency.
     *
     * @param account - account which owns position.
     * @param quotes  - current market state.
     * @return        - floating PL.
     */
    public double getFloatPL(AccountDetails3 account, MarketState quotes) {
        Quote quote = quotes.getQuote(instrumentId);
        // Float PL is (close quote − open price) × signed amount, converted to account currency. A
        // short of -1000 opened at 1.2000 and quoted at 1.1900 gives -1190 + 1200 = +10 before
        // conversion. The close quote is looked up with the signed amount, not the absolute one.
        return (openAmount * quote.getCloseQuote(getOpenAmount()) - price * openAmount)
                * getMultiplierToAccountBaseCurrency(quotes, getInstrument(), account);
    }

    /**
     * Get instrument, which open position depends on.
     *
     * @return instrument
     */
    public Instrument2 getInstrument() {
        return InstrumentCache.getInstance().getInstrumentById(instrumentId);
    }

    /**
     * Calculates multiplier from specified instrument to account's base currency.
     *
     * @param quotes         - current market state.
     * @param instrument     - instrument.
     * @param accountDetails - account details.
     * @return multiplier, which should be applied to convert instrument value to account's base currency value.
     */
    public static double getMultiplierToAccountBaseCurrency(MarketState quotes, Instrument2 instrument,
            AccountDetails3 accountDetails) {
        double conversionRate = 1;
        // SB instruments keep a conversion rate of 1, so only the market multiplier applies.
        if (instrument.getType() != Instrument.Type.SB) {
            conversionRate = accountDetails.getConversionRate(instrument.getSecondCurrency(), quotes);
        }
        return conversionRate * instrument.getMarketMultiplierInInstrumentAtomicMoney();
    }

    /**
     * Calculates margin requirement for position.
     *
     * @param accountDetails - account, to which position belongs.
     * @param quotes         - current market state.
     * @return margin requirement in account's base currency.
     */
    public double getMarginReqAmt(AccountDetails3 accountDetails, MarketState quotes) {
        Quote quote = quotes.getQuote(instrumentId);

        double maxLossMargin;
        // A position without a GStop has no capped loss, so MAX_VALUE makes the MRP margin win the
        // min below.
        if (isProtectedWithGStop()) {
            maxLossMargin = getProtectedMaxLoss(quote.getCloseQuote(getOpenAmount()));
        } else {
            maxLossMargin = Double.MAX_VALUE;
        }
        // The MRP profile value is a percentage of the position value. For example, close 1.25,
        // amount 10000 and MRP 2 give 250 before conversion.
        double MRPmargin = (quote.getCloseQuote(getOpenAmount()) * getUnsignedOpenAmount() * accountDetails.getMRPProfile().getMRP(instrumentId)) / 100.0;
        double min = Math.min(MRPmargin, maxLossMargin);
        return getMultiplierToAccountBaseCurrency(quotes, getInstrument(), accountDetails) * min;
    }

    /**
     * This is the loss if the GStop is hit, measured from the less favourable of the open price
     * and the current quote. A long of 1000 at 1.30, quoted 1.28, stop 1.25: (1.28 − 1.25) × 1000
     * = 30. A short of -1000 at 1.30, quoted 1.32, stop 1.35: (1.32 − 1.35) × -1000 = 30.
     */
    public double getProtectedMaxLoss(double closeQuote) {
        double priceToCompate;
        if (getOpenAmount() > 0) {
            priceToCompate = Math.min(closeQuote, getPrice());
        } else {
            priceToCompate = Math.max(closeQuote, getPrice());
        }
        double maxLossMargin = (priceToCompate - getGStopPrice()) * getOpenAmount();
        // A stop on the profitable side of that price gives a negative loss, which is floored to
        // zero margin.
        return maxLossMargin < 0 ? 0 : maxLossMargin;
    }

    private boolean isProtectedWithGStop() {
        // A GStop price of exactly 0 means the position has no GStop.
        return getGStopPrice() != 0;
    }

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    /**
     * The field order and types here must match restoreObject exactly, because the stream has no
     * field names.
     */
    public void storeObject(StorableOutputStream out) throws IOException {
        out.writeInt(ticketId);
        out.writeInt(accountId);
        out.writeInt(instrumentId);
        out.writeLong(orderId);
        out.writeLong(openAmount);
        out.writeDouble(price);
        out.writeLong(swapValuedate);
        out.writeDouble(GStopPrice);
        out.writeLong(version);
    }

    public void restoreObject(StorableInputStream in) throws IOException {
        ticketId = in.readInt();
        accountId = in.readInt();
        instrumentId = in.readInt();
        orderId = in.readLong();
        openAmount = in.readLong();
        price = in.readDouble();
        swapValuedate = in.readLong();
        GStopPrice = in.readDouble();
        version = in.readLong();
    }

    /**
     * Identity is the ticket id alone, so snapshots with different amounts or versions are equal
     * and share a hash slot.
     */
    public int hashCode() {
        return ticketId;
    }

    public boolean equals(Object other) {
        if (other == this)
            return true;
        else if (!(other instanceof Ticket))
            return false;
        else {
            Ticket p = (Ticket) other;
            return (p.ticketId == ticketId);
        }
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer(256);
        buffer.append("Ticket [ticketId = ").append(ticketId);
        buffer.append(", accountId = ").append(accountId);
        buffer.append(", instrumentId = ").append(instrumentId);
        buffer.append(", orderId = ").append(orderId);
        buffer.append(", openAmount = ").append(openAmount);
        buffer.append(", price = ").append(price);
        buffer.append(", swapValuedate = ").append(swapValuedate);
        buffer.append(", GStopPrice = ").append(GStopPrice);
        buffer.append(", version = ").append(version);
        buffer.append("]");
        return buffer.toString();
    }

    public static final int NO_CUSTOM_TICKET_MATCH = 0;

    public static final int TEMP_TICKET_ID = 0;

}
