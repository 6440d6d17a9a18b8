/*
 * Walks through the session API from the command line. It opens a session for the URL argument and
 * logs in with the other two arguments. It then prints the accounts, the quotes and the first
 * account's figures, and buys 10000 of the first quote's instrument at market. After listing the
 * incomplete orders and positions, it registers an order listener and sleeps past one poll
 * interval before closing. The calls rely on that order: start comes before any listing, and close
 * comes last.
 */
import gft.api.Account;
import gft.api.AccountDetails;
import gft.api.LoginContext;
import gft.api.LoginException;
import gft.api.MarketState;
import gft.api.Order;
import gft.api.OrderUpdateAdapter;
import gft.api.PositionView;
import gft.api.Quote;
import gft.api.Session;
import gft.api.SessionFactory;
import gft.api.LoginRequest;
import gft.api.impl.SyncSession;

/**
 * Example: log in, look at the accounts and quotes, place one market order, hear the order events
 * of one poll, and close. Run: java -cp 'target/classes:target/lib/*' Example <url> <login> <password>
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Exactly three arguments are required; anything else exits with status 2 before any
        // session is created.
        if (args.length != 3) {
            System.err.println("usage: Example <url such as iph://127.0.0.1:8765> <login> <password>");
            System.exit(2);
        }
        Session session = SessionFactory.getSession(args[0]);
        LoginContext context;
        try {
            context = session.start(new LoginRequest(args[1], args[2]));
        } catch (LoginException e) {
            System.out.println("Login refused: " + e);
            System.exit(1);
            // The return after System.exit lets the compiler treat context as definitely assigned
            // on the line after the try.
            return;
        }
        System.out.println("Logged in: " + context);

        for (Account account : session.listAccounts())
            System.out.println(account);
        Quote[] quotes = session.listQuotes();
        for (Quote quote : quotes)
            System.out.println(quote.getSymbol() + " bid " + quote.getBid() + " ask " + quote.getAsk());
        // Only the first account's details are used; an empty array from listAccountDetails would
        // throw here.
        AccountDetails details = session.listAccountDetails()[0];
        // The floating P/L is valued against the quotes listed just above, not against a fresh
        // listing.
        MarketState market = new MarketState(quotes);
        System.out.println("Account " + details.getAccountId() + " cash " + details.getCash()
                + " floating P/L " + details.getFloatingPL(market) + " " + details.getBaseCurrency().name());

        // The first quote's ask is passed as the last argument, and the returned long is the new
        // order's id.
        long orderId = session.issueMarketOrder(details.getAccountId(), quotes[0].getInstrumentId(),
                Order.Operation.BUY, 10000, quotes[0].getAsk());
        System.out.println("Market order " + orderId);
        System.out.println("Incomplete orders: " + session.listIncompleteOrders(details.getAccountId(), 0).length);
        for (PositionView p : session.listPositionViews(details.getAccountId()))
            System.out.println("Position " + p.getInstrumentId() + " amount " + p.getFirstCurrencyAmt()
                    + " traded at " + p.getTradedPrice() + " floating P/L " + p.getFloatPL());

        // The listener is registered after the order was placed, so what it prints comes from the
        // poller's later run.
        session.addOrderUpdateListener(new OrderUpdateAdapter() {
            public void onOrderIssue(Order order) {
                System.out.println("Heard issue: " + order);
            }

            public void onOrderFill(Order order) {
                System.out.println("Heard fill: " + order);
            }
        });
        // Sleeping one second past SyncSession.DEFAULT_POLL_INTERVAL gives the poller at least one
        // run before close ends the session.
        Thread.sleep(SyncSession.DEFAULT_POLL_INTERVAL + 1000);
        session.close();
        System.out.println("Closed");
    }
}
