/*
 * Stand-in for the trading server, which cannot be had here: not a real broker, but the state of a
 * small one. It starts from a plain text data file (stubs/standin-data.txt shows the form),
 * changes with the calls it receives, and computes every answer from that state with the
 * library's own value classes. StandInServer carries the calls to it over HTTP.
 */
package standin;

import gft.api.Account;
import gft.api.AccountDetails;
import gft.api.AccountDetails2;
import gft.api.AccountDetails3;
import gft.api.AccountSummary;
import gft.api.Alarm;
import gft.api.Candle;
import gft.api.CashBalance;
import gft.api.Currency;
import gft.api.Fundamental;
import gft.api.Instrument;
import gft.api.Instrument2;
import gft.api.LoginContext;
import gft.api.LoginException;
import gft.api.LoginRequest;
import gft.api.Message;
import gft.api.Order;
import gft.api.Order2;
import gft.api.OrderException;
import gft.api.Position;
import gft.api.PositionView;
import gft.api.Quote;
import gft.api.SpotInstrument;
import gft.api.SpotOrder;
import gft.api.SwapPoint;
import gft.api.Ticket;
import gft.api.Transfer;
import gft.api.User;
import gft.api.impl.StateUpdates2;
import gft.api.profile.MRPProfile;
import gft.api.profile.Profile;
import gft.api.profile.PropertyKey;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandInState {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Map<String, UserRecord> users = new LinkedHashMap<String, UserRecord>();
    private final Map<Integer, AccountRecord> accounts = new LinkedHashMap<Integer, AccountRecord>();
    private final Map<Integer, Instrument2> instruments = new LinkedHashMap<Integer, Instrument2>();
    private final Map<Integer, List<Quote>> ticks = new LinkedHashMap<Integer, List<Quote>>();
    private final List<Message> news = new ArrayList<Message>();
    private final List<SwapPoint> swapPoints = new ArrayList<SwapPoint>();
    private final List<Transfer> transfers = new ArrayList<Transfer>();
    private final Map<Integer, Ticket> tickets = new LinkedHashMap<Integer, Ticket>();
    private final Map<Long, Order2> orders = new LinkedHashMap<Long, Order2>();
    private final Map<String, Client> clients = new LinkedHashMap<String, Client>();
    private int nextOnlineId = 1;
    private long nextOrderId = 1;
    private int nextTicketId = 1;

    private static class UserRecord {
        String login, password, email;
        int userId;
        User.Type type;
        long permissions;
        final List<Integer> selected = new ArrayList<Integer>();
        final List<Message> messages = new ArrayList<Message>();
        final List<Alarm> alarms = new ArrayList<Alarm>();
        int nextAlarmId = 1;
    }

    private static class AccountRecord {
        Account account;
        final Map<Integer, Double> cash = new LinkedHashMap<Integer, Double>();
        final Map<Integer, Profile> profiles = new LinkedHashMap<Integer, Profile>();
    }

    /** A logged-in client and what changed for it since its last poll. */
    private static class Client {
        final UserRecord user;
        final int onlineId;
        boolean polled;
        int lastNewsId;
        Changes changes = new Changes();

        Client(UserRecord user, int onlineId) {
            this.user = user;
            this.onlineId = onlineId;
        }
    }

    /** The changes a poll hands over; each poll starts a new one. */
    private static class Changes {
        final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
        final Map<List<Integer>, CashBalance> balances = new LinkedHashMap<List<Integer>, CashBalance>();
        final Map<List<Integer>, Position> positions = new LinkedHashMap<List<Integer>, Position>();
        final List<Position> closedPositions = new ArrayList<Position>();
        final List<Order> issued = new ArrayList<Order>(), changed = new ArrayList<Order>(), filled = new ArrayList<Order>();
        final List<Long> cancelled = new ArrayList<Long>();
        final Map<Integer, Ticket> updatedTickets = new LinkedHashMap<Integer, Ticket>();
        final List<Ticket> closedTickets = new ArrayList<Ticket>();
    }

    // ========================= loading =========================

    public static StandInState load(Path file) throws IOException {
        StandInState state = new StandInState();
        int number = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            number++;
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#"))
                continue;
            try {
                state.read(text);
            } catch (RuntimeException e) {
                throw new IOException(file + ":" + number + ": " + e.getMessage(), e);
            }
        }
        long lastTick = 0;
        for (List<Quote> list : state.ticks.values())
            lastTick = Math.max(lastTick, list.get(list.size() - 1).getTimestamp());
        for (Instrument2 i : new ArrayList<Instrument2>(state.instruments.values()))
            state.instruments.put(i.getInstrumentId(), instrument(i.getInstrumentId(), i.getSymbol(),
                    i.getFirstCurrencyId(), i.getSecondCurrencyId(), i.getScale(), i.getType(),
                    lastTick / DAY * DAY + 2 * DAY));
        for (UserRecord user : state.users.values())
            user.selected.addAll(state.instruments.keySet());
        return state;
    }

    private void read(String line) {
        String[] f = line.split("\\s+");
        switch (f[0]) {
            case "user": {
                UserRecord u = new UserRecord();
                u.login = f[1];
                u.password = f[2];
                u.userId = Integer.parseInt(f[3]);
                u.type = User.Type.find(f[4]);
                u.permissions = Long.parseLong(f[5]);
                u.email = f[6];
                users.put(u.login, u);
                break;
            }
            case "account": {
                AccountRecord a = new AccountRecord();
                a.account = new Account(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[2]),
                        false, false, 0, Double.parseDouble(f[4]), 0, currency(f[3]).code(),
                        Integer.parseInt(f[5]), 0);
                for (int i = 6; i < f.length; i++) {
                    String[] cash = f[i].split(":");
                    a.cash.put(currency(cash[0]).code(), Double.valueOf(cash[1]));
                }
                accounts.put(a.account.getAccountId(), a);
                break;
            }
            case "instrument":
                instruments.put(Integer.parseInt(f[1]), instrument(Integer.parseInt(f[1]), f[2],
                        currency(f[3]).code(), currency(f[4]).code(), Integer.parseInt(f[6]),
                        Instrument.Type.find(f[5]), 0));
                ticks.put(Integer.parseInt(f[1]), new ArrayList<Quote>());
                break;
            case "tick":
                ticks.get(Integer.parseInt(f[1])).add(new Quote(Integer.parseInt(f[1]),
                        Double.parseDouble(f[3]), Double.parseDouble(f[4]), Long.parseLong(f[2])));
                break;
            case "message":
            case "news": {
                boolean isNews = f[0].equals("news");
                String[] text = line.split("\\s+", isNews ? 5 : 7)[isNews ? 4 : 6].split("\\s*\\|\\s*", 2);
                Message m = new Message(Integer.parseInt(f[1]), Long.parseLong(f[isNews ? 2 : 4]),
                        isNews ? Message.Type.NEWS : Message.Type.find(f[3]), 0, text[0], text[1],
                        Boolean.parseBoolean(f[isNews ? 3 : 5]));
                if (isNews)
                    news.add(m);
                else
                    userById(Integer.parseInt(f[2])).messages.add(m);
                break;
            }
            case "swap":
                swapPoints.add(new SwapPoint(Integer.parseInt(f[1]), Double.parseDouble(f[2]),
                        Double.parseDouble(f[3]), Long.parseLong(f[4])));
                break;
            case "transfer": {
                String[] withText = line.split("\\s+", 8);
                transfers.add(new Transfer(Integer.parseInt(f[1]), Transfer.Type.find(f[3]), currency(f[4]).code(),
                        Double.parseDouble(f[5]), 0, Integer.parseInt(f[2]), Long.parseLong(f[6]), true,
                        withText.length > 7 ? withText[7] : "", 0));
                break;
            }
            case "profile": {
                Hashtable<PropertyKey, String> values = new Hashtable<PropertyKey, String>();
                for (int i = 4; i < f.length; i++) {
                    String[] kv = f[i].split("=");
                    String[] key = kv[0].split(":");
                    values.put(new PropertyKey(Integer.parseInt(key[0]), Integer.parseInt(key[1])), kv[1]);
                }
                Profile.Type type = Profile.Type.find(f[3]);
                accounts.get(Integer.parseInt(f[1])).profiles.put(type.code(), new Profile(
                        Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], 0, type, values, 0, 1));
                break;
            }
            default:
                throw new IllegalArgumentException("unknown record " + f[0]);
        }
    }

    private static Currency currency(String symbol) {
        Currency c = Currency.find(symbol);
        if (c == null)
            throw new IllegalArgumentException("unknown currency " + symbol);
        return c;
    }

    private static Instrument2 instrument(int id, String symbol, int first, int second, int scale,
            Instrument.Type type, long valuedate) {
        return new Instrument2(id, symbol, symbol, Currency.find(first).getDesc() + " / " + Currency.find(second).getDesc(),
                first, second, scale, type, type == Instrument.Type.FX ? Instrument.SubType.FX : Instrument.SubType.INDEX,
                1, 1, Instrument.NO_UNDERLYING, valuedate, Instrument.ValuedateType.DAILY, false, 0,
                Instrument.CommissionType.PERCENT, 1);
    }

    private UserRecord userById(int userId) {
        for (UserRecord u : users.values())
            if (u.userId == userId)
                return u;
        throw new IllegalArgumentException("unknown user " + userId);
    }

    // ========================= dispatch =========================

    /**
     * Answers one remote call, by its ServerAPI code, for the client that sent it. A thrown
     * Throwable is the server's error answer.
     */
    public synchronized Object answer(String clientId, int code, Object[] a) throws Exception {
        if (code == 25)                                                     // LOGIN3
            return login(clientId, (LoginRequest) a[0]);
        Client client = clients.get(clientId);
        if (client == null)
            throw new LoginException(LoginException.Error.ACCESS_DENIED);
        UserRecord user = client.user;
        switch (code) {
            case 2:                                                         // LOGOUT
                clients.remove(clientId);
                return null;
            case 14:                                                        // GET_STATE_UPDATES
                return stateUpdates(client);
            case 5:                                                         // LIST_AVAILABLE_INSTRUMENTS
                return spotInstruments(instruments.keySet());
            case 20:                                                        // LIST_AVAILABLE_INSTRUMENTS2
                return instruments.values().toArray(new Instrument2[0]);
            case 6:                                                         // LIST_SELECTED_INSTRUMENTS
                return spotInstruments(user.selected);
            case 21:                                                        // LIST_SELECTED_INSTRUMENTS2
                return instruments2(user.selected);
            case 4:                                                         // CHANGE_SELECTED_INSTRUMENTS
                return changeSelected(user, (int[]) a[0], (int[]) a[1]);
            case 7: {                                                       // LIST_ACCOUNTS
                List<Account> list = new ArrayList<Account>();
                for (AccountRecord r : accountsOf(user))
                    list.add(r.account);
                return list.toArray(new Account[0]);
            }
            case 8:                                                         // LIST_ACCOUNT_DETAILS
            case 19:                                                        // LIST_ACCOUNT_DETAILS2
            case 24: {                                                      // LIST_ACCOUNT_DETAILS3
                List<AccountDetails> list = new ArrayList<AccountDetails>();
                for (AccountRecord r : accountsOf(user))
                    list.add(details(r, code));
                return list.toArray(code == 8 ? new AccountDetails[0]
                        : code == 19 ? new AccountDetails2[0] : new AccountDetails3[0]);
            }
            case 41:                                                        // GET_ACCOUNT_SUMMARY
                return summary(account(user, (Integer) a[0]));
            case 32:                                                        // LIST_POSITION_VIEWS
                return positionViews(account(user, (Integer) a[0]));
            case 10:                                                        // LIST_QUOTES
                return currentQuotes();
            case 17:                                                        // LIST_LAST_TICKS
                return lastTicks((int[]) a[0], (Integer) a[1]);
            case 18:                                                        // LIST_CANDLE_HISTORY
                return candles((Integer) a[0], (Integer) a[1], (Long) a[2], (Long) a[3], (Integer) a[4]);
            case 30:                                                        // REQUEST_CHART
                return chart((Integer) a[0], (Integer) a[3], (Integer) a[4]);
            case 38:                                                        // LIST_FUNDAMENTALS
                return fundamentals();
            case 34:                                                        // LIST_SWAP_POINTS
                return swapPoints.toArray(new SwapPoint[0]);
            case 42: {                                                      // LIST_QUOTES_WITH_TICKER
                account(user, (Integer) a[0]);
                List<Object> list = new ArrayList<Object>();
                for (Quote q : currentQuotes()) {
                    list.add(q);
                    list.add(q.getMidpoint());
                }
                return list.toArray();
            }
            case 43:                                                        // GET_TICKER
                return quote((Integer) a[0]).getMidpoint();
            case 11: {                                                      // LIST_MESSAGES
                List<Message> list = new ArrayList<Message>();
                for (Message m : user.messages)
                    if (m.getMessageId() > (Integer) a[0])
                        list.add(m);
                return list.toArray(new Message[0]);
            }
            case 26:                                                        // LIST_NEWS
                return news.toArray(new Message[0]);
            case 27:                                                        // LIST_ALARMS
                return user.alarms.toArray(new Alarm[0]);
            case 28: {                                                      // ADD_ALARM
                Alarm alarm = (Alarm) a[0];
                instrument(alarm.getInstrumentId());
                Alarm added = new Alarm(user.nextAlarmId++, alarm.getInstrumentId(), alarm.getConditionType(),
                        alarm.getPrice(), alarm.doSendMail(), alarm.doSendSms(), false, 0, System.currentTimeMillis());
                user.alarms.add(added);
                return added.getAlarmId();
            }
            case 29:                                                        // REMOVE_ALARMS
                for (int id : (int[]) a[0])
                    for (Iterator<Alarm> i = user.alarms.iterator(); i.hasNext();)
                        if (i.next().getAlarmId() == id)
                            i.remove();
                return null;
            case 36:                                                        // GET_ALARM_EMAIL
                return user.email;
            case 37:                                                        // UPDATE_ALARM_EMAIL
                user.email = (String) a[0];
                return null;
            case 12:                                                        // LIST_ORDER_HISTORY
                return history(user, (Integer) a[0], (Long) a[1], (Long) a[2]).toArray(new Order[0]);
            case 39:                                                        // LIST_ORDER_HISTORY2
            case 45:                                                        // LIST_LAST_HISTORY_ORDERS2
                return history(user, (Integer) a[0], (Long) a[1], (Long) a[2]).toArray(new Order2[0]);
            case 13: {                                                      // LIST_TRANSFER_HISTORY
                int accountId = account(user, (Integer) a[0]).account.getAccountId();
                List<Transfer> list = new ArrayList<Transfer>();
                for (Transfer t : transfers)
                    if ((t.getDstAccountId() == accountId || t.getSrcAccountId() == accountId)
                            && t.getTimestamp() >= (Long) a[1] && t.getTimestamp() <= (Long) a[2])
                        list.add(t);
                return list.toArray(new Transfer[0]);
            }
            default:
                return trade(client, code, a);
        }
    }

    // ========================= trading =========================

    /** The trading calls: orders, fills, cancels, changes and closes. */
    private Object trade(Client client, int code, Object[] a) throws Exception {
        UserRecord user = client.user;
        switch (code) {
            case 3:                                                         // ISSUE_ORDER
                return (int) issue(user, (Order) a[0], operation((String) a[1]), (Double) a[2],
                        operation((String) a[3]), (Double) a[4], (Boolean) a[5]);
            case 23:                                                        // ISSUE_ORDER2
                return issue(user, (Order2) a[0], (Order2) a[1], (Order2) a[2], (Boolean) a[3]);
            case 15: {                                                      // CANCEL_ORDER
                Order2 o = workingOrder(user, (Long) a[0]);
                orders.put(o.getOrderId(), copy(o, o.getOrderId(), Order.State.CANCELLED, o.getPrice(), o.getVolume(),
                        o.getOcoId(), o.getParentId(), o.getIssueDate(), System.currentTimeMillis()));
                for (Client c : clientsOf(o.getAccountId()))
                    c.changes.cancelled.add(o.getOrderId());
                return null;
            }
            case 16: {                                                      // MODIFY_ORDER
                Order2 o = workingOrder(user, (Long) a[0]);
                if ((Long) a[2] <= 0)
                    throw new OrderException(OrderException.Error.INVALID_ORDER_VOLUME, "amount " + a[2]);
                Order2 changed = copy(o, o.getOrderId(), o.getState(), (Double) a[1], (Long) a[2], o.getOcoId(),
                        o.getParentId(), o.getIssueDate(), 0);
                orders.put(o.getOrderId(), changed);
                for (Client c : clientsOf(o.getAccountId()))
                    c.changes.changed.add(changed);
                return null;
            }
            case 9:                                                         // LIST_INCOMPLETE_ORDERS
            case 35: {                                                      // LIST_INCOMPLETE_ORDERS2
                int accountId = tradingAccount(user, (Integer) a[0]).account.getAccountId();
                List<Order2> list = new ArrayList<Order2>();
                for (Order2 o : orders.values())
                    if (o.getAccountId() == accountId && o.getState() == Order.State.WORKING
                            && ((Integer) a[1] == 0 || o.getInstrumentId() == (Integer) a[1]))
                        list.add(o);
                return list.toArray(code == 9 ? new Order[0] : new Order2[0]);
            }
            case 33: {                                                      // CLOSE_AT_MARKET
                AccountRecord r = tradingAccount(user, (Integer) a[0]);
                if (!instruments.containsKey((Integer) a[1]))
                    throw new OrderException(OrderException.Error.INVALID_INSTRUMENT, "instrument " + a[1]);
                Position p = position(r, (Integer) a[1]);
                if (p == null)
                    throw new OrderException(OrderException.Error.UNSPECIFIED_ORDER_ERROR, "no open position");
                return open(marketOrder(p.getAccountId(), p.getInstrumentId(), p.getFirstCurrencyAmount()),
                        nextOrderId++, 0, 0, null).getOrderId();
            }
            case 44: {                                                      // CLOSE_POSITIONS_AT_MARKET
                AccountRecord r = tradingAccount(user, (Integer) a[0]);
                List<Ticket> closing = new ArrayList<Ticket>();
                for (int id : (int[]) a[1])
                    closing.add(ticket(r, id));
                Hashtable<PositionView, Long> result = new Hashtable<PositionView, Long>();
                for (Ticket t : closing) {
                    Quote q = quote(t.getInstrumentId());
                    double floating = (q.getCloseQuote(t.getOpenAmount()) - t.getPrice()) * t.getOpenAmount()
                            * rate(instrument(t.getInstrumentId()).getSecondCurrencyId(), r.account.getBaseCurrencyId());
                    PositionView view = new PositionView(t.getAccountId(), t.getInstrumentId(), t.getOpenAmount(),
                            margin(r, t.getInstrumentId(), t.getOpenAmount()), t.getSwapValuedate(), floating, t.getPrice());
                    result.put(view, closeTicket(t));
                }
                return result;
            }
            case 46:                                                        // CLOSE_TICKET_AT_MARKET
                closeTicket(ticket(tradingAccount(user, (Integer) a[0]), (Integer) a[1]));
                return null;
            default:
                throw new IllegalArgumentException("method " + code + " is not served by the stand-in");
        }
    }

    /** Code 3: the order and its contingents; an UNKNOWN operation means the contingents alone. */
    private long issue(UserRecord user, Order order, Order.Operation limitOperation, double limitPrice,
            Order.Operation stopOperation, double stopPrice, boolean oco) throws OrderException {
        boolean pairAlone = order.getOperation() == Order.Operation.UNKNOWN;
        Order2 limit = limitOperation == null ? null : contingent(order, Order.Type.LIMIT, limitOperation, limitPrice);
        Order2 stop = stopOperation == null ? null : contingent(order, Order.Type.STOP, stopOperation, stopPrice);
        validate(user, order, !pairAlone);
        for (Order2 c : new Order2[] {limit, stop})
            if (c != null)
                validate(user, c, true);
        if (pairAlone && limit == null && stop == null)
            throw new OrderException(OrderException.Error.INVALID_ORDER_OPERATION, "no operation");
        long parentId = pairAlone ? 0 : open(order, nextOrderId++, 0, 0, null).getOrderId();
        long first = contingents(parentId, limit, stop, oco);
        return pairAlone ? first : parentId;
    }

    /** Code 23: the parent and up to two contingents. */
    private long issue(UserRecord user, Order2 parent, Order2 first, Order2 second, boolean oco) throws OrderException {
        validate(user, parent, true);
        for (Order2 c : new Order2[] {first, second})
            if (c != null)
                validate(user, c, true);
        long parentId = open(parent, nextOrderId++, 0, 0, null).getOrderId();
        contingents(parentId, first, second, oco);
        return parentId;
    }

    private long contingents(long parentId, Order2 first, Order2 second, boolean oco) throws OrderException {
        long firstId = first == null ? 0 : nextOrderId++;
        long secondId = second == null ? 0 : nextOrderId++;
        boolean linked = oco && first != null && second != null;
        if (first != null)
            open(first, firstId, parentId, linked ? secondId : 0, null);
        if (second != null)
            open(second, secondId, parentId, linked ? firstId : 0, null);
        return first != null ? firstId : secondId;
    }

    private static Order2 contingent(Order parent, Order.Type type, Order.Operation operation, double price) {
        return new Order2(0, operation, parent.getAccountId(), Order.State.CONTINGENT, type, parent.getInstrumentId(),
                parent.getVolume(), price, 0, 0, 0, Order.CloseOf.NEW_YORK, 0, 0, 0, 0, null, false);
    }

    /** A market order that offsets the signed amount. */
    private static Order2 marketOrder(int accountId, int instrumentId, double amount) {
        return new Order2(0, Order.Operation.closeOrderOperation(amount), accountId, Order.State.PENDING,
                Order.Type.MARKET, instrumentId, Math.round(Math.abs(amount)), 0, 0, 0, 0, Order.CloseOf.NEW_YORK,
                0, 0, 0, 0, null, false);
    }

    /** "N/A" is no operation. */
    private static Order.Operation operation(String name) throws OrderException {
        if ("N/A".equals(name))
            return null;
        Order.Operation operation = Order.Operation.find(name);
        if (operation == null)
            throw new OrderException(OrderException.Error.INVALID_ORDER_OPERATION, name);
        return operation;
    }

    private void validate(UserRecord user, Order o, boolean needsOperation) throws OrderException {
        if (o == null)
            throw new OrderException(OrderException.Error.UNSPECIFIED_ORDER_ERROR, "no order");
        tradingAccount(user, o.getAccountId());
        if (!instruments.containsKey(o.getInstrumentId()))
            throw new OrderException(OrderException.Error.INVALID_INSTRUMENT, "instrument " + o.getInstrumentId());
        if (o.getVolume() <= 0)
            throw new OrderException(OrderException.Error.INVALID_ORDER_VOLUME, "amount " + o.getVolume());
        if (needsOperation && o.getOperation() != Order.Operation.BUY && o.getOperation() != Order.Operation.SELL)
            throw new OrderException(OrderException.Error.INVALID_ORDER_OPERATION, String.valueOf(o.getOperation()));
        Order.Type t = o.getType();
        if (t != Order.Type.MARKET && t != Order.Type.DIRECT_DEAL && t != Order.Type.STOP && t != Order.Type.LIMIT)
            throw new OrderException(OrderException.Error.INVALID_ORDER_TYPE, String.valueOf(t));
    }

    private AccountRecord tradingAccount(UserRecord user, int accountId) throws OrderException {
        AccountRecord r = accounts.get(accountId);
        if (r == null || r.account.getOwnerId() != user.userId)
            throw new OrderException(OrderException.Error.ACCOUNT_NOT_ALLOWED, "account " + accountId);
        return r;
    }

    private Order2 workingOrder(UserRecord user, long orderId) throws OrderException {
        Order2 o = orders.get(orderId);
        AccountRecord r = o == null ? null : accounts.get(o.getAccountId());
        if (r == null || r.account.getOwnerId() != user.userId)
            throw new OrderException(OrderException.Error.UNSPECIFIED_ORDER_ERROR, "no order " + orderId);
        if (o.getState() != Order.State.WORKING)
            throw new OrderException(OrderException.Error.INVALID_ORDER_STATE, o.getState().name());
        return o;
    }

    private Ticket ticket(AccountRecord r, int ticketId) throws OrderException {
        Ticket t = tickets.get(ticketId);
        if (t == null || t.getAccountId() != r.account.getAccountId())
            throw new OrderException(OrderException.Error.NO_SUCH_TICKET, "ticket " + ticketId);
        return t;
    }

    private long closeTicket(Ticket t) {
        return open(marketOrder(t.getAccountId(), t.getInstrumentId(), t.getOpenAmount()), nextOrderId++, 0, 0, t)
                .getOrderId();
    }

    /** Records a new WORKING order; MARKET and DIRECT_DEAL ones fill at once. */
    private Order2 open(Order template, long id, long parentId, long ocoId, Ticket only) {
        Order2 order = copy(template, id, Order.State.WORKING, template.getPrice(), template.getVolume(), ocoId,
                parentId, System.currentTimeMillis(), 0);
        orders.put(id, order);
        for (Client c : clientsOf(order.getAccountId()))
            c.changes.issued.add(order);
        if (order.getType() == Order.Type.MARKET || order.getType() == Order.Type.DIRECT_DEAL)
            return fill(order, only);
        return order;
    }

    /**
     * Fills the order at the current quote (ask to buy, bid to sell): it reduces the opposite
     * tickets, oldest first (or only the given one), booking their realized P/L to the cash of the
     * second currency, and opens a ticket for what is left.
     */
    private Order2 fill(Order2 order, Ticket only) {
        AccountRecord r = accounts.get(order.getAccountId());
        Instrument2 instrument = instrument(order.getInstrumentId());
        Quote q = quote(instrument.getInstrumentId());
        boolean buy = order.getOperation() == Order.Operation.BUY;
        double price = buy ? q.getAsk() : q.getBid();
        long remaining = buy ? order.getVolume() : -order.getVolume();
        List<Ticket> open = ticketsOf(r.account.getAccountId(), instrument.getInstrumentId());
        boolean hadPosition = !open.isEmpty();
        List<Ticket> changedTickets = new ArrayList<Ticket>(), closedTickets = new ArrayList<Ticket>();
        List<Ticket> candidates = only != null ? Collections.singletonList(only) : open;
        for (Ticket t : candidates) {
            if (remaining == 0 || Long.signum(t.getOpenAmount()) == Long.signum(remaining))
                continue;
            long take = Math.abs(remaining) >= Math.abs(t.getOpenAmount()) ? t.getOpenAmount() : -remaining;
            Double cash = r.cash.get(instrument.getSecondCurrencyId());
            r.cash.put(instrument.getSecondCurrencyId(), (cash == null ? 0 : cash) + take * (price - t.getPrice()));
            remaining += take;
            if (t.getOpenAmount() == take) {
                tickets.remove(t.getTicketId());
                closedTickets.add(t);
            } else {
                Ticket left = new Ticket(t.getTicketId(), t.getAccountId(), t.getInstrumentId(), t.getOrderId(),
                        t.getOpenAmount() - take, t.getPrice(), t.getSwapValuedate(), t.getGStopPrice(), t.getVersion() + 1);
                tickets.put(left.getTicketId(), left);
                changedTickets.add(left);
            }
        }
        if (remaining != 0) {
            Ticket opened = new Ticket(nextTicketId++, r.account.getAccountId(), instrument.getInstrumentId(),
                    order.getOrderId(), remaining, price, instrument.getValuedate(), 0, 1);
            tickets.put(opened.getTicketId(), opened);
            changedTickets.add(opened);
        }
        Order2 filled = copy(order, order.getOrderId(), Order.State.COMPLETED, price, order.getVolume(),
                order.getOcoId(), order.getParentId(), order.getIssueDate(), System.currentTimeMillis());
        orders.put(filled.getOrderId(), filled);
        Position position = position(r, instrument.getInstrumentId());
        List<Integer> key = Arrays.asList(r.account.getAccountId(), instrument.getInstrumentId());
        CashBalance[] balances = balances(r);
        for (Client c : clientsOf(r.account.getAccountId())) {
            c.changes.filled.add(filled);
            c.changes.accounts.put(r.account.getAccountId(), r.account);
            for (CashBalance b : balances)
                c.changes.balances.put(Arrays.asList(b.getAccountId(), b.getCurrencyId()), b);
            for (Ticket t : changedTickets)
                c.changes.updatedTickets.put(t.getTicketId(), t);
            for (Ticket t : closedTickets) {
                c.changes.updatedTickets.remove(t.getTicketId());
                c.changes.closedTickets.add(t);
            }
            if (position != null) {
                c.changes.positions.put(key, position);
                c.changes.closedPositions.remove(position);
            } else if (hadPosition) {
                c.changes.positions.remove(key);
                c.changes.closedPositions.add(new Position(key.get(0), key.get(1), 0, 0, 0, 0));
            }
        }
        return filled;
    }

    /** The order as an Order2 with the given id, state, price, amount, links and dates. */
    private Order2 copy(Order o, long id, Order.State state, double price, long volume, long ocoId, long parentId,
            long issued, long completed) {
        Order2 o2 = o instanceof Order2 ? (Order2) o : null;
        Order.CloseOf closeOf = o instanceof SpotOrder && ((SpotOrder) o).getCloseOf() != null
                ? ((SpotOrder) o).getCloseOf() : Order.CloseOf.NEW_YORK;
        return new Order2(id, o.getOperation(), o.getAccountId(), state, o.getType(), o.getInstrumentId(), volume,
                price, o2 == null ? 0 : o2.getFlPrice(), ocoId, parentId, closeOf, issued, completed,
                instrument(o.getInstrumentId()).getValuedate(), o2 == null ? 0 : o2.getTrailingStopPipsDelta(),
                o2 == null ? null : o2.getClientOrderId(), o2 != null && o2.isGuaranteed());
    }

    // ========================= login and updates =========================

    private LoginContext login(String clientId, LoginRequest request) throws LoginException {
        UserRecord user = users.get(request.getLogin());
        if (user == null || !user.password.equals(request.getPassword()))
            throw new LoginException(LoginException.Error.INVALID_CREDENTIALS);
        Client client = new Client(user, nextOnlineId++);
        clients.put(clientId, client);
        return new LoginContext(client.onlineId, user.userId, user.type, user.permissions);
    }

    /** What changed for the client since its last poll; the first poll brings all quotes and profiles. */
    private StateUpdates2 stateUpdates(Client c) {
        Quote[] quotes = new Quote[0];
        List<Profile> profiles = new ArrayList<Profile>();
        if (!c.polled) {
            quotes = currentQuotes();
            for (AccountRecord r : accountsOf(c.user))
                profiles.addAll(r.profiles.values());
            c.polled = true;
        }
        List<Message> fresh = new ArrayList<Message>();
        for (Message m : news)
            if (m.getMessageId() > c.lastNewsId) {
                fresh.add(m);
                c.lastNewsId = m.getMessageId();
            }
        Changes ch = c.changes;
        c.changes = new Changes();
        long[] cancelled = new long[ch.cancelled.size()];
        for (int i = 0; i < cancelled.length; i++)
            cancelled[i] = ch.cancelled.get(i);
        return new StateUpdates2(ch.accounts.values().toArray(new Account[0]),
                profiles.toArray(new Profile[0]), ch.balances.values().toArray(new CashBalance[0]),
                ch.positions.values().toArray(new Position[0]), ch.closedPositions.toArray(new Position[0]),
                ch.updatedTickets.values().toArray(new Ticket[0]), ch.closedTickets.toArray(new Ticket[0]), quotes,
                ch.issued.toArray(new Order[0]), ch.changed.toArray(new Order[0]), ch.filled.toArray(new Order[0]),
                new Order[0], new Order[0], new long[0], cancelled, fresh.toArray(new Message[0]));
    }

    /** The clients logged in as the owner of the account, to hand them a change. */
    List<Client> clientsOf(int accountId) {
        int ownerId = accounts.get(accountId).account.getOwnerId();
        List<Client> list = new ArrayList<Client>();
        for (Client c : clients.values())
            if (c.user.userId == ownerId)
                list.add(c);
        return list;
    }

    // ========================= instruments and prices =========================

    private SpotInstrument[] spotInstruments(Iterable<Integer> ids) {
        List<SpotInstrument> list = new ArrayList<SpotInstrument>();
        for (Instrument2 i : instruments2(ids))
            list.add(new SpotInstrument(i.getInstrumentId(), i.getSymbol(), i.getScale(),
                    i.getFirstCurrencyId(), i.getSecondCurrencyId()));
        return list.toArray(new SpotInstrument[0]);
    }

    private Instrument2[] instruments2(Iterable<Integer> ids) {
        List<Instrument2> list = new ArrayList<Instrument2>();
        for (Integer id : ids)
            list.add(instrument(id));
        return list.toArray(new Instrument2[0]);
    }

    private int[] changeSelected(UserRecord user, int[] added, int[] removed) {
        List<Integer> done = new ArrayList<Integer>();
        for (int id : added) {
            instrument(id);
            if (!user.selected.contains(id)) {
                user.selected.add(id);
                done.add(id);
            }
        }
        for (int id : removed)
            user.selected.remove(Integer.valueOf(id));
        int[] result = new int[done.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = done.get(i);
        return result;
    }

    Instrument2 instrument(int id) {
        Instrument2 i = instruments.get(id);
        if (i == null)
            throw new IllegalArgumentException("unknown instrument " + id);
        return i;
    }

    /** The latest tick of the instrument. */
    Quote quote(int instrumentId) {
        List<Quote> list = ticks.get(instrument(instrumentId).getInstrumentId());
        return list.get(list.size() - 1);
    }

    private Quote[] currentQuotes() {
        List<Quote> list = new ArrayList<Quote>();
        for (Integer id : instruments.keySet())
            list.add(quote(id));
        return list.toArray(new Quote[0]);
    }

    private Hashtable<Integer, Quote[]> lastTicks(int[] ids, int max) {
        Hashtable<Integer, Quote[]> result = new Hashtable<Integer, Quote[]>();
        for (int id : ids) {
            List<Quote> list = ticks.get(instrument(id).getInstrumentId());
            result.put(id, list.subList(Math.max(0, list.size() - max), list.size()).toArray(new Quote[0]));
        }
        return result;
    }

    /** Candles of typeCode x 5 minutes (code 0: 1 minute) from the midpoints in [from, to]; the latest limit. */
    private Candle[] candles(int id, int typeCode, long from, long to, int limit) {
        Candle.Type type = Candle.Type.find(typeCode);
        if (type == null)
            throw new IllegalArgumentException("unknown candle type " + typeCode);
        long period = typeCode == 0 ? 60000L : typeCode * 300000L;
        List<Candle> list = new ArrayList<Candle>();
        long start = Long.MIN_VALUE;
        double open = 0, close = 0, high = 0, low = 0;
        for (Quote q : ticks.get(instrument(id).getInstrumentId())) {
            if (q.getTimestamp() < from || q.getTimestamp() > to)
                continue;
            double mid = q.getMidpoint();
            long bucket = q.getTimestamp() / period * period;
            if (bucket != start) {
                if (start != Long.MIN_VALUE)
                    list.add(new Candle(id, type, start, open, close, high, low));
                start = bucket;
                open = high = low = mid;
            }
            close = mid;
            high = Math.max(high, mid);
            low = Math.min(low, mid);
        }
        if (start != Long.MIN_VALUE)
            list.add(new Candle(id, type, start, open, close, high, low));
        return list.subList(Math.max(0, list.size() - Math.max(0, limit)), list.size()).toArray(new Candle[0]);
    }

    /** Open, high, low and close of each instrument's midpoints on the day of its latest tick. */
    private Fundamental[] fundamentals() {
        List<Fundamental> list = new ArrayList<Fundamental>();
        for (Integer id : instruments.keySet()) {
            long day = quote(id).getTimestamp() / DAY * DAY;
            double open = 0, high = -Double.MAX_VALUE, low = Double.MAX_VALUE, close = 0;
            for (Quote q : ticks.get(id))
                if (q.getTimestamp() >= day) {
                    if (open == 0)
                        open = q.getMidpoint();
                    close = q.getMidpoint();
                    high = Math.max(high, close);
                    low = Math.min(low, close);
                }
            list.add(new Fundamental(id, open, high, low, close, quote(id).getTimestamp()));
        }
        return list.toArray(new Fundamental[0]);
    }

    /** A PNG of width x height with a line through the instrument's midpoints. */
    private byte[] chart(int id, int width, int height) throws IOException {
        List<Quote> list = ticks.get(instrument(id).getInstrumentId());
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (Quote q : list) {
            min = Math.min(min, q.getMidpoint());
            max = Math.max(max, q.getMidpoint());
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLUE);
        g.setStroke(new BasicStroke(1.5f));
        int n = list.size();
        for (int i = 1; i < n; i++)
            g.drawLine(x(i - 1, n, width), y(list.get(i - 1), min, max, height), x(i, n, width), y(list.get(i), min, max, height));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int x(int index, int count, int width) {
        return count < 2 ? 0 : index * (width - 1) / (count - 1);
    }

    private static int y(Quote q, double min, double max, int height) {
        return max == min ? height / 2 : (int) Math.round((max - q.getMidpoint()) / (max - min) * (height - 1));
    }

    /** The rate that turns an amount of src into dst, from current quotes, directly or through USD. */
    double rate(int src, int dst) {
        if (src == dst)
            return 1;
        for (Instrument2 i : instruments.values()) {
            if (i.getType() != Instrument.Type.FX)
                continue;
            if (i.getFirstCurrencyId() == src && i.getSecondCurrencyId() == dst)
                return quote(i.getInstrumentId()).getMidpoint();
            if (i.getFirstCurrencyId() == dst && i.getSecondCurrencyId() == src)
                return 1 / quote(i.getInstrumentId()).getMidpoint();
        }
        int usd = Currency.MAJOR_CURRENCY.code();
        if (src == usd || dst == usd)
            throw new IllegalStateException("no rate " + src + " => " + dst);
        return rate(src, usd) * rate(usd, dst);
    }

    // ========================= accounts =========================

    private List<AccountRecord> accountsOf(UserRecord user) {
        List<AccountRecord> list = new ArrayList<AccountRecord>();
        for (AccountRecord r : accounts.values())
            if (r.account.getOwnerId() == user.userId)
                list.add(r);
        return list;
    }

    /** The user's account, else an error. */
    AccountRecord account(UserRecord user, int accountId) {
        AccountRecord r = accounts.get(accountId);
        if (r == null || r.account.getOwnerId() != user.userId)
            throw new IllegalArgumentException("unknown account " + accountId);
        return r;
    }

    List<Ticket> ticketsOf(int accountId, int instrumentId) {
        List<Ticket> list = new ArrayList<Ticket>();
        for (Ticket t : tickets.values())
            if (t.getAccountId() == accountId && (instrumentId == 0 || t.getInstrumentId() == instrumentId))
                list.add(t);
        return list;
    }

    /** The MRP of the instrument: from the account's MRP profile (or its default), else the account's MRP. */
    private double mrp(AccountRecord r, int instrumentId) {
        Profile profile = r.profiles.get(Profile.Type.MRP_PROFILE.code());
        try {
            if (profile != null)
                return ((MRPProfile) profile.getTypedProfile()).getMRP(instrumentId);
        } catch (IllegalArgumentException noDefault) {
        }
        return r.account.getMrp();
    }

    /** Margin in the base currency for an amount of the instrument's first currency. */
    double margin(AccountRecord r, int instrumentId, double amount) {
        Instrument2 i = instrument(instrumentId);
        double mrp = mrp(r, instrumentId);
        if (i.isForexCross() && i.getFirstCurrencyId() == r.account.getBaseCurrencyId())
            return mrp * Math.abs(amount) / 100.0;
        return quote(instrumentId).getMidpoint() * Math.abs(amount) * mrp / 100.0
                * rate(i.getSecondCurrencyId(), r.account.getBaseCurrencyId());
    }

    /** The open position of the account in the instrument, from its tickets; null when flat. */
    Position position(AccountRecord r, int instrumentId) {
        double first = 0, second = 0;
        long valuedate = 0;
        for (Ticket t : ticketsOf(r.account.getAccountId(), instrumentId)) {
            first += t.getOpenAmount();
            second -= t.getOpenAmount() * t.getPrice();
            valuedate = Math.max(valuedate, t.getSwapValuedate());
        }
        if (first == 0)
            return null;
        return new Position(r.account.getAccountId(), instrumentId, first, second,
                margin(r, instrumentId, first), valuedate);
    }

    private List<Position> positions(AccountRecord r) {
        List<Position> list = new ArrayList<Position>();
        for (Integer id : instruments.keySet()) {
            Position p = position(r, id);
            if (p != null)
                list.add(p);
        }
        return list;
    }

    /** Floating P/L of the position in the account's base currency. */
    private double floatingPL(AccountRecord r, Position p) {
        Quote q = quote(p.getInstrumentId());
        return p.getFloatingPL(q.getBid(), q.getAsk())
                * rate(instrument(p.getInstrumentId()).getSecondCurrencyId(), r.account.getBaseCurrencyId());
    }

    /** Cash per currency, with the floating P/L of the positions held in it as unrealized. */
    CashBalance[] balances(AccountRecord r) {
        Map<Integer, Double> unrealized = new LinkedHashMap<Integer, Double>();
        for (Integer currency : r.cash.keySet())
            unrealized.put(currency, 0.0);
        for (Position p : positions(r)) {
            Quote q = quote(p.getInstrumentId());
            int currency = instrument(p.getInstrumentId()).getSecondCurrencyId();
            Double sum = unrealized.get(currency);
            unrealized.put(currency, (sum == null ? 0 : sum) + p.getFloatingPL(q.getBid(), q.getAsk()));
        }
        List<CashBalance> list = new ArrayList<CashBalance>();
        for (Map.Entry<Integer, Double> e : unrealized.entrySet()) {
            Double cash = r.cash.get(e.getKey());
            list.add(new CashBalance(r.account.getAccountId(), e.getKey(), cash == null ? 0 : cash, e.getValue()));
        }
        return list.toArray(new CashBalance[0]);
    }

    private AccountDetails details(AccountRecord r, int code) {
        Hashtable<Integer, Double> rates = new Hashtable<Integer, Double>();
        for (Instrument2 i : instruments.values())
            for (int currency : new int[] {i.getFirstCurrencyId(), i.getSecondCurrencyId()})
                rates.put(currency, rate(currency, r.account.getBaseCurrencyId()));
        for (Integer currency : r.cash.keySet())
            rates.put(currency, rate(currency, r.account.getBaseCurrencyId()));
        CashBalance[] balances = balances(r);
        Position[] positions = positions(r).toArray(new Position[0]);
        if (code == 8)
            return new AccountDetails(r.account, balances, positions, rates);
        Hashtable<Integer, Double> mrps = new Hashtable<Integer, Double>();
        for (Integer id : instruments.keySet())
            mrps.put(id, mrp(r, id));
        if (code == 19)
            return new AccountDetails2(r.account, balances, positions, rates, mrps);
        return new AccountDetails3(r.account, balances, positions,
                ticketsOf(r.account.getAccountId(), 0).toArray(new Ticket[0]), rates, mrps,
                new Hashtable<Integer, Profile>(r.profiles));
    }

    private AccountSummary summary(AccountRecord r) {
        int base = r.account.getBaseCurrencyId();
        double cash = 0, unrealized = 0, floating = 0, margin = 0;
        for (CashBalance b : balances(r)) {
            cash += b.getCash() * rate(b.getCurrencyId(), base);
            unrealized += b.getUnrealizedSum() * rate(b.getCurrencyId(), base);
        }
        for (Position p : positions(r)) {
            floating += floatingPL(r, p);
            margin += p.getMarginRequirement();
        }
        double equity = cash + floating;
        return new AccountSummary(r.account.getAccountId(), base, equity - margin, margin,
                equity == 0 ? 0 : margin / equity * 100, unrealized, cash, floating);
    }

    private PositionView[] positionViews(AccountRecord r) {
        List<PositionView> list = new ArrayList<PositionView>();
        for (Position p : positions(r))
            list.add(new PositionView(r.account.getAccountId(), p.getInstrumentId(), p.getFirstCurrencyAmount(),
                    p.getMarginRequirement(), p.getValueDate(), floatingPL(r, p), p.getTradedPrice()));
        return list.toArray(new PositionView[0]);
    }

    // ========================= orders =========================

    private List<Order2> history(UserRecord user, int accountId, long from, long to) {
        account(user, accountId);
        List<Order2> list = new ArrayList<Order2>();
        for (Order2 o : orders.values())
            if (o.getAccountId() == accountId
                    && (o.getState() == Order.State.COMPLETED || o.getState() == Order.State.CANCELLED)
                    && o.getCompleteDate() >= from && o.getCompleteDate() <= to)
                list.add(o);
        return list;
    }
}
