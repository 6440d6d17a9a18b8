/*
 * Exercises issuing, refusing, changing and cancelling orders, closing positions, order history,
 * and account figures. Each test uses a fresh server and a fresh session, so orders from one test
 * never appear in another. Expected prices and figures are rebuilt from the current quotes through
 * quote(): a buy is expected to fill at the ask and a sell at the bid. refused runs a call that
 * must throw an OrderException with one given error, and find picks an order by id from a listing.
 */
package gft.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 13 to 16 and 7 with open positions: orders, working orders, closes, history, figures. */
public class TradingTest extends FreshStandIn {

    /**
     * Logged in before each test and closed after it.
     */
    private Session session;

    @Before
    public void login() throws Exception {
        session = standIn.login();
    }

    @After
    public void close() throws Exception {
        session.close();
    }

    /**
     * Looks up the current quote of one instrument through a MarketState built from a fresh
     * listing.
     */
    private Quote quote(int instrumentId) throws Exception {
        return new MarketState(session.listQuotes()).getQuote(instrumentId);
    }

    /**
     * Fails if the call returns normally, and checks the error code when it throws an
     * OrderException; any other exception propagates and also fails the test.
     */
    private static void refused(OrderException.Error error, Call call) throws Exception {
        try {
            call.run();
            fail("not refused");
        } catch (OrderException e) {
            assertSame(error, e.getError());
        }
    }

    /**
     * A call that may throw checked exceptions, so the lambdas can call session methods directly.
     */
    private interface Call {
        void run() throws Exception;
    }

    @Test
    public void everyIssueFormAnswersTheNewOrderId() throws Exception {
        long market = session.issueMarketOrder(501, 1, Order.Operation.BUY, 10000, 0);
        long direct = session.issueDirectDealOrder(501, 2, Order.Operation.SELL, 5000, 0);
        long stop = session.issueStopOrder(501, 1, Order.Operation.SELL, 10000, 1.10);
        long limit = session.issueLimitOrder(501, 3, Order.Operation.BUY, 20000, 1.30);
        long plain = session.issueOrder(new SpotOrder(-1, Order.Operation.BUY, 502, Order.State.PENDING,
                Order.Type.LIMIT, 4, 3000, 0.75, 0, 0, Order.CloseOf.LONDON, 0, 0, 0));
        long contingent = session.issueOrder(new SpotOrder(-1, Order.Operation.UNKNOWN, 501, Order.State.PENDING,
                Order.Type.MARKET, 2, 1000, 0, 0, 0, Order.CloseOf.NEW_YORK, 0, 0, 0),
                Order.Operation.BUY, 150.0, null, 0, true);
        long pair = session.issueOCOPair(501, 1, 10000, Order.Operation.SELL, 1.25, Order.Operation.SELL, 1.05);
        long parent = session.issueParentAndContingents(501, Order.Type.LIMIT, 1, 10000, Order.Operation.BUY,
                1.12, Order.Operation.SELL, 1.20, Order.Operation.SELL, 1.08, true);
        long two = session.issueOrder(new Order2(0, Order.Operation.BUY, 501, Order.State.PENDING, Order.Type.STOP,
                3, 1000, 1.40, 0, 0, 0, Order.CloseOf.NEW_YORK, 0, 0, 0, 0, "mine-1", false),
                new Order2(0, Order.Operation.SELL, 501, Order.State.PENDING, Order.Type.LIMIT, 3, 1000, 1.45, 0, 0,
                        0, Order.CloseOf.NEW_YORK, 0, 0, 0, 0, null, false), null, false);

        // Ids are handed out one per created order. After five single orders the contingent is
        // market + 5, the OCO pair takes two ids, the parent with its two contingents takes three,
        // and the two Order2 orders take two.
        assertEquals(market + 5, contingent);
        assertEquals(contingent + 1, pair);
        assertEquals(pair + 2, parent);
        assertEquals(parent + 3, two);
        // The market buy of 10000 EUR/USD holds minus the ask times 10000 in the second currency;
        // at an ask of 1.1 that is -11000.
        assertEquals(quote(1).getAsk() * -10000, session.listAccountDetails()[0].getPositions()[0].getSecondCurrencyAmount(), 1e-6);

        Order2[] working = session.listIncompleteOrders2(501, 0);
        // Account 501's ten working orders are the stop, the limit, the contingent, both OCO legs,
        // the parent with its two contingents, and the two Order2 orders. The market and direct
        // deal orders filled, and the plain order belongs to account 502.
        assertEquals(10, working.length);
        assertEquals(0, find(working, contingent).getOcoId());
        Order2 limitChild = (Order2) find(working, pair);
        Order2 stopChild = (Order2) find(working, pair + 1);
        assertSame(Order.Type.LIMIT, limitChild.getType());
        assertEquals(1.05, stopChild.getPrice(), 0);
        // The OCO legs point at each other through ocoId and have no parent; the first leg, a sell
        // above the market, is a limit, and the second, at 1.05, is a stop.
        assertEquals(pair + 1, limitChild.getOcoId());
        assertEquals(pair, stopChild.getOcoId());
        assertEquals(0, limitChild.getParentId());
        // The parent's first contingent points to the parent and, through ocoId, to its sibling.
        assertEquals(parent, find(working, parent + 1).getParentId());
        assertEquals(parent + 2, find(working, parent + 1).getOcoId());
        // The first Order2 keeps its client order id, and the second becomes its child with no OCO
        // link.
        assertEquals("mine-1", ((Order2) find(working, two)).getClientOrderId());
        assertEquals(two, find(working, two + 1).getParentId());
        assertEquals(0, find(working, two + 1).getOcoId());
        assertSame(Order.CloseOf.LONDON, ((SpotOrder) session.listIncompleteOrders(502, 4)[0]).getCloseOf());
    }

    /**
     * Returns the order with the given id as a SpotOrder, or throws AssertionError if it is
     * absent; the cast expects every listed order to be a SpotOrder.
     */
    private static SpotOrder find(Order[] orders, long id) {
        for (Order o : orders)
            if (o.getOrderId() == id)
                return (SpotOrder) o;
        throw new AssertionError("no order " + id);
    }

    @Test
    public void badOrdersAreRefused() throws Exception {
        // Another user's account and an unknown account both give ACCOUNT_NOT_ALLOWED.
        refused(OrderException.Error.ACCOUNT_NOT_ALLOWED, () -> session.issueMarketOrder(601, 1, Order.Operation.BUY, 1000, 0));
        refused(OrderException.Error.ACCOUNT_NOT_ALLOWED, () -> session.issueMarketOrder(999, 1, Order.Operation.BUY, 1000, 0));
        refused(OrderException.Error.INVALID_INSTRUMENT, () -> session.issueLimitOrder(501, 42, Order.Operation.BUY, 1000, 1));
        // Zero and negative volumes both give INVALID_ORDER_VOLUME, and a null operation gives
        // INVALID_ORDER_OPERATION, for a single order and for an OCO pair alike.
        refused(OrderException.Error.INVALID_ORDER_VOLUME, () -> session.issueStopOrder(501, 1, Order.Operation.BUY, 0, 1));
        refused(OrderException.Error.INVALID_ORDER_VOLUME, () -> session.issueMarketOrder(501, 1, Order.Operation.SELL, -5, 0));
        refused(OrderException.Error.INVALID_ORDER_OPERATION, () -> session.issueMarketOrder(501, 1, null, 1000, 0));
        refused(OrderException.Error.INVALID_ORDER_OPERATION, () -> session.issueOCOPair(501, 1, 1000, null, 0, null, 0));
        // The refused calls leave no working order and no position behind.
        assertEquals(0, session.listIncompleteOrders(501, 0).length);
        assertEquals(0, session.listAccountDetails()[0].getPositions().length);
    }

    @Test
    public void workingOrdersAreChangedAndCancelled() throws Exception {
        long limit = session.issueLimitOrder(501, 1, Order.Operation.BUY, 10000, 1.10);
        long stop = session.issueStopOrder(501, 2, Order.Operation.SELL, 20000, 150);
        // A second argument of 0 lists every working order; any other value lists only that
        // instrument's.
        assertEquals(1, session.listIncompleteOrders(501, 1).length);
        assertEquals(2, session.listIncompleteOrders2(501, 0).length);

        session.modifyOrder(limit, 1.11, 15000);
        Order changed = session.listIncompleteOrders(501, 1)[0];
        assertEquals(1.11, changed.getPrice(), 0);
        assertEquals(15000, changed.getVolume());

        session.cancelOrder(stop);
        assertEquals(1, session.listIncompleteOrders2(501, 0).length);
        // A cancelled order can be neither cancelled nor modified again, and changing a working
        // order's volume to 0 is refused. Cancelling an unknown id gives UNSPECIFIED_ORDER_ERROR.
        refused(OrderException.Error.INVALID_ORDER_STATE, () -> session.cancelOrder(stop));
        refused(OrderException.Error.INVALID_ORDER_STATE, () -> session.modifyOrder(stop, 151, 100));
        refused(OrderException.Error.INVALID_ORDER_VOLUME, () -> session.modifyOrder(limit, 1.11, 0));
        refused(OrderException.Error.UNSPECIFIED_ORDER_ERROR, () -> session.cancelOrder(12345));
        long market = session.issueMarketOrder(501, 1, Order.Operation.BUY, 1000, 0);
        // A filled market order is no longer cancellable, so cancelling it gives
        // INVALID_ORDER_STATE.
        refused(OrderException.Error.INVALID_ORDER_STATE, () -> session.cancelOrder(market));
    }

    @Test
    public void positionsAreClosedAtMarket() throws Exception {
        session.issueMarketOrder(501, 1, Order.Operation.BUY, 10000, 0);
        session.issueMarketOrder(501, 1, Order.Operation.BUY, 5000, 0);
        session.issueMarketOrder(501, 2, Order.Operation.SELL, 7000, 0);
        session.issueMarketOrder(501, 3, Order.Operation.BUY, 4000, 0);
        Ticket[] tickets = session.listAccountDetails3()[0].getTickets();
        // Each fill opens its own ticket, even two buys of the same instrument, and the sell's
        // ticket holds a negative amount.
        assertEquals(4, tickets.length);
        assertEquals(-7000, tickets[2].getOpenAmount());

        // closePositionsAtMarket takes ticket ids and answers a table from each closed
        // PositionView to its close order's id, which is a Long.
        Hashtable closed = session.closePositionsAtMarket(501, new int[] {tickets[0].getTicketId()});
        assertEquals(1, closed.size());
        PositionView view = (PositionView) closed.keySet().iterator().next();
        assertEquals(10000, view.getFirstCurrencyAmt(), 0);
        assertEquals(tickets[0].getPrice(), view.getTradedPrice(), 0);
        // The closed view's floating P/L is the bid minus the entry price, times 10000; with an
        // entry at 1.1002 and a bid of 1.1000 it is -2.
        assertEquals((quote(1).getBid() - tickets[0].getPrice()) * 10000, view.getFloatPL(), 1e-9);
        // Only the closed ticket's 10000 leaves; the 5000 ticket on instrument 1 stays open.
        assertEquals(5000, session.listPositionViews(501)[0].getFirstCurrencyAmt(), 0);

        session.closeTicketAtMarket(501, tickets[2].getTicketId());
        // The sell ticket on instrument 2 is closed by its id, and then every remaining ticket on
        // instrument 1 is closed, leaving only instrument 3. The new close order's id is higher
        // than the earlier one's.
        long id = session.closeAtMarket(501, 1);
        assertTrue(id > (Long) closed.values().iterator().next());

        PositionView[] left = session.listPositionViews(501);
        assertEquals(1, left.length);
        assertEquals(3, left[0].getInstrumentId());
        // With no position left on instrument 1, closing it gives UNSPECIFIED_ORDER_ERROR. A
        // ticket that was already closed gives NO_SUCH_TICKET. Another user's account gives
        // ACCOUNT_NOT_ALLOWED, even for a ticket that is still open.
        refused(OrderException.Error.UNSPECIFIED_ORDER_ERROR, () -> session.closeAtMarket(501, 1));
        refused(OrderException.Error.NO_SUCH_TICKET, () -> session.closeTicketAtMarket(501, tickets[0].getTicketId()));
        refused(OrderException.Error.ACCOUNT_NOT_ALLOWED, () -> session.closeTicketAtMarket(601, tickets[3].getTicketId()));
    }

    @Test
    public void oppositeFillsReduceTheOldestTicketsAndRealizeTheirProfit() throws Exception {
        session.issueMarketOrder(501, 1, Order.Operation.BUY, 10000, 0);
        session.issueMarketOrder(501, 1, Order.Operation.BUY, 5000, 0);
        double cashBefore = session.listAccountDetails()[0].getCashBalances()[0].getCash();
        Quote q = quote(1);

        // The 12000 sell closes the older 10000 ticket first and then takes 2000 from the 5000
        // ticket, leaving 3000 open.
        session.issueMarketOrder(501, 1, Order.Operation.SELL, 12000, 0);

        Ticket[] tickets = session.listAccountDetails3()[0].getTickets();
        assertEquals(1, tickets.length);
        assertEquals(3000, tickets[0].getOpenAmount());
        AccountDetails details = session.listAccountDetails()[0];
        // Both buys are expected at the ask read afterwards, so the realized profit is 12000 times
        // the bid minus the ask. A bid of 1.1000 and an ask of 1.1002 give -2.4 on the first cash
        // balance.
        assertEquals(cashBefore + 12000 * (q.getBid() - q.getAsk()), details.getCashBalances()[0].getCash(), 1e-6);
        assertEquals(3000, details.getPositions()[0].getFirstCurrencyAmount(), 0);
        assertEquals(q.getAsk(), details.getPositions()[0].getTradedPrice(), 1e-12);

        // Selling 5000 against the 3000 still long closes that ticket and opens a 2000 short at
        // the bid, which becomes the position's traded price.
        session.issueMarketOrder(501, 1, Order.Operation.SELL, 5000, 0);
        assertEquals(-2000, session.listAccountDetails3()[0].getTickets()[0].getOpenAmount());
        assertEquals(q.getBid(), session.listAccountDetails()[0].getPositions()[0].getTradedPrice(), 1e-12);
    }

    @Test
    public void historyHoldsFilledAndCancelledOrdersOfTheRange() throws Exception {
        // before and after bracket this test's calls, so the range holds only its orders.
        long before = System.currentTimeMillis();
        long filled = session.issueMarketOrder(501, 1, Order.Operation.BUY, 1000, 0);
        long cancelled = session.issueLimitOrder(501, 1, Order.Operation.BUY, 1000, 1.0);
        session.issueLimitOrder(501, 1, Order.Operation.BUY, 1000, 1.0);
        session.cancelOrder(cancelled);
        long after = System.currentTimeMillis();

        Order[] history = session.listOrdersHistory(501, before, after);
        // The history holds the filled market order and the cancelled limit, oldest first; the
        // second limit is still working, so it stays out.
        assertEquals(2, history.length);
        assertEquals(filled, history[0].getOrderId());
        assertSame(Order.State.COMPLETED, history[0].getState());
        assertEquals(quote(1).getAsk(), history[0].getPrice(), 0);
        assertSame(Order.State.CANCELLED, history[1].getState());
        assertEquals(2, session.listOrdersHistory2(501, before, after, 0).length);
        assertEquals(2, session.listLastHistoryOrders2(501, before, after).length);
        // A range ending before the orders, or another account, gives an empty history.
        assertEquals(0, session.listOrdersHistory(501, 0, before - 1).length);
        assertEquals(0, session.listOrdersHistory(502, before, after).length);
    }

    @Test
    public void figuresOfAnOpenPosition() throws Exception {
        session.issueMarketOrder(501, 1, Order.Operation.BUY, 10000, 0);
        session.issueMarketOrder(501, 2, Order.Operation.SELL, 20000, 0);
        MarketState market = new MarketState(session.listQuotes());
        Quote eurUsd = market.getQuote(1), usdJpy = market.getQuote(2);
        AccountDetails3 details = session.listAccountDetails3()[0];

        // Floating P/L is in USD. The EUR/USD buy loses the spread on 10000. The USD/JPY sell
        // loses the spread on 20000 in JPY, converted by dividing by the midpoint: a spread of
        // 0.02 at a midpoint of 150 gives -400/150, about -2.67.
        double eurFloating = (eurUsd.getBid() - eurUsd.getAsk()) * 10000;
        double jpyFloating = (usdJpy.getBid() - usdJpy.getAsk()) * 20000 / usdJpy.getMidpoint();
        assertEquals(eurFloating + jpyFloating, details.getFloatingPL(market), 1e-9);
        assertEquals(eurFloating + jpyFloating, details.getUnrealizedPL(), 1e-9);
        assertEquals(eurFloating + jpyFloating, details.getTicketFloatingPL(market), 1e-9);
        // The forex margin takes the EUR/USD position at its midpoint times 10000 at 1.0 percent,
        // plus the 20000 USD/JPY position at 2.5 percent. A midpoint of 1.1 gives 110 + 500 = 610.
        double margin = eurUsd.getMidpoint() * 10000 * 1.0 / 100 + 20000 * 2.5 / 100;
        assertEquals(margin, details.getForexMarginRequirement(), 1e-9);
        assertEquals(margin, details.getForexMarginRequirement(market), 1e-9);
        // The ticket margin values each ticket at the price that would close it, the bid for the
        // buy and the ask for the sell. getMarginRequirement is expected to add it to the forex
        // margin.
        double ticketMargin = eurUsd.getBid() * 10000 * 1.0 / 100 + usdJpy.getAsk() * 20000 * 2.5 / 100 / usdJpy.getMidpoint();
        assertEquals(margin + ticketMargin, details.getMarginRequirement(market), 1e-9);
        assertEquals(eurUsd.getAsk(), details.getPositions()[0].getTradedPrice(), 1e-12);

        AccountSummary summary = session.getAccountSummary(501);
        assertEquals(margin, summary.getMarginRequirement(), 1e-9);
        // Available equity is cash plus the floating P/L minus the margin.
        assertEquals(details.getCash() + eurFloating + jpyFloating - margin, summary.getAvailableEquity(), 1e-6);
        // The second view is the USD/JPY short, with an amount of -20000, traded at the bid.
        PositionView view = session.listPositionViews(501)[1];
        assertEquals(-20000, view.getFirstCurrencyAmt(), 0);
        assertEquals(jpyFloating, view.getFloatPL(), 1e-9);
        assertEquals(usdJpy.getBid(), view.getTradedPrice(), 1e-9);
    }
}
