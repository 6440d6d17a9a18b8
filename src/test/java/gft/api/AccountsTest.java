/*
 * Checks the account calls against the default data, using one session that LoggedIn logs in once
 * for the whole class. The tests cover account ids and owners, cash and summary figures derived
 * from balances and quotes, currency conversion through USD, and typed profiles. Expected cash and
 * rates are recomputed from live quote midpoints through mid, so the assertions hold for any quote
 * prices as long as the balances in the data match.
 */
package gft.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import gft.api.profile.MRPProfile;

import java.rmi.RemoteException;

import org.junit.Test;

/** Jobs 6 and 7: accounts and their figures, on the default data's balances and quotes. */
public class AccountsTest extends LoggedIn {

    /**
     * Looks up one instrument's current midpoint through a MarketState built from a fresh quote
     * listing, so each call reads the latest quotes.
     */
    private static double mid(int instrumentId) throws Exception {
        return new MarketState(session.listQuotes()).getQuote(instrumentId).getMidpoint();
    }

    @Test
    public void accountsAndDetailsAreTheLoggedInUsers() throws Exception {
        Account[] accounts = session.listAccounts();
        assertEquals(2, accounts.length);
        assertEquals(501, accounts[0].getAccountId());
        assertEquals(502, accounts[1].getAccountId());
        assertEquals(1001, accounts[1].getOwnerId());
        assertSame(Currency.EUR, session.listAccountDetails()[1].getBaseCurrency());
        assertEquals(2, session.listAccountDetails()[0].getCashBalances().length);
        assertEquals(2.5, session.listAccountDetails2()[0].getMrpForInstrument(2), 0);
        assertEquals(2.0, session.listAccountDetails2()[1].getMrpForInstrument(2), 0);
        assertEquals(0, session.listAccountDetails3()[0].getTickets().length);
        assertEquals(0, session.listPositionViews(501).length);
        // Account 601 is not one of the user's two accounts (501 and 502), so its summary must
        // fail with a RemoteException.
        try {
            session.getAccountSummary(601);
            fail("another user's account was answered");
        } catch (RemoteException expected) {
        }
    }

    @Test
    public void summaryAndCashComeFromBalancesAndQuotes() throws Exception {
        double eurUsd = mid(1);
        AccountSummary summary = session.getAccountSummary(501);
        AccountDetails details = session.listAccountDetails()[0];

        // Account 501 holds 100000 in its base currency plus 20000 EUR converted at the EUR/USD
        // midpoint; at a midpoint of 1.1 that gives 122000.
        assertEquals(100000 + 20000 * eurUsd, summary.getCashBalance(), 1e-6);
        assertEquals(summary.getCashBalance(), details.getCash(), 1e-6);
        // With no open positions, available equity equals cash, and every P/L and margin figure is
        // zero.
        assertEquals(summary.getCashBalance(), summary.getAvailableEquity(), 1e-6);
        assertEquals(0, details.getUnrealizedPL(), 0);
        assertEquals(0, details.getFloatingPL(new MarketState(session.listQuotes())), 0);
        assertEquals(0, details.getForexMarginRequirement(), 0);
        assertEquals(eurUsd, details.getConversionRate(Currency.EUR), 1e-12);
    }

    @Test
    public void conversionThroughUsdAgreesWithTheMarketState() throws Exception {
        MarketState market = new MarketState(session.listQuotes());
        AccountDetails euroAccount = session.listAccountDetails()[1];
        // JPY reaches EUR through USD: 1 JPY is 1/mid(USD/JPY) USD, and 1 USD is 1/mid(EUR/USD)
        // EUR. With midpoints 150 and 1.1 that gives 1/165.
        double jpyToEur = 1 / (mid(2) * mid(1));

        assertEquals(jpyToEur, market.getRateFromQuotes(Currency.JPY, Currency.EUR), 1e-15);
        assertEquals(jpyToEur, euroAccount.getConversionRate(Currency.JPY), 1e-15);
        assertEquals(1 / mid(1), market.getRateFromQuotes(Currency.USD, Currency.EUR), 1e-15);
        // GBP to EUR multiplies by the instrument 3 midpoint and divides by the EUR/USD one; CHF
        // to GBP divides by both the instrument 4 and instrument 3 midpoints.
        assertEquals(mid(3) / mid(1), market.getRateFromQuotes(Currency.GBP, Currency.EUR), 1e-15);
        assertEquals(1 / (mid(4) * mid(3)), market.getRateFromQuotes(Currency.CHF, Currency.GBP), 1e-15);
        // This rate is near the midpoint ratio, whose size puts a 1e-15 absolute tolerance below
        // double precision, hence the looser 1e-12.
        assertEquals(mid(2) / mid(4), market.getRateFromQuotes(Currency.CHF, Currency.JPY), 1e-12);
        // Account 502's cash is 50000 EUR plus 1000000 JPY converted at the rate above.
        assertEquals(50000 + 1000000 * jpyToEur, euroAccount.getCash(), 1e-6);
        // When either side of a conversion has no instrument in the data, as with PLN as source or
        // CAD as target, getRateFromQuotes throws IllegalArgumentException.
        try {
            market.getRateFromQuotes(Currency.PLN, Currency.EUR);
            fail("a rate without instruments");
        } catch (IllegalArgumentException expected) {
        }
        try {
            market.getRateFromQuotes(Currency.EUR, Currency.CAD);
            fail("a rate to a currency without instruments");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void typedProfilesReadTheirInstrumentOrDefaultValue() throws Exception {
        AccountDetails3 details = session.listAccountDetails3()[0];
        MRPProfile mrp = details.getMRPProfile();

        // Instrument 2 has its own margin rate of 2.5 in account 501's profile, while instrument 1
        // falls back to 1.0. Account 501 has a minimum deal size profile but no contract size
        // profile, two profiles in all. Account 502 has no minimum deal size profile.
        assertEquals(2.5, mrp.getMRP(2), 0);
        assertEquals(1.0, mrp.getMRP(1), 0);
        assertEquals(1000, details.getMinimumDealSizeProfile().getMinimumDealSize(3));
        assertNull(details.getContractSizeProfile());
        assertNull(session.listAccountDetails3()[1].getMinimumDealSizeProfile());
        assertEquals(0, details.getMarginRequirement(new MarketState(session.listQuotes())), 0);
        assertEquals(2, details.getProfiles().size());
    }
}
