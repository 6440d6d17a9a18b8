/*
 * Numbers every method the public API can call remotely. Each Method constant is built by
 * registerMethod, which records it in two Hashtables, one from code to Method and one from Method
 * to code. getRemoteMethods hands out the nested Methods object, which answers lookups in either
 * direction from those tables and reports PUBLIC_API_VERSION and MINIMAL_COMPATIBLE_VERSION. All
 * registration happens during static initialization of this class, in the order the fields are
 * written.
 */
package gft.api.impl;

import common.util.rif.Method;
import common.util.rif.RemoteMethods;

import gft.api.Alarm;
import gft.api.Indicator;
import gft.api.LoginRequest;
import gft.api.Order;
import gft.api.Order2;

import java.util.Hashtable;

public class ServerAPI {

  public static final String CLSID = "$Id: ServerAPI.java 368 2010-07-13 13:56:24Z mbrown $";

  /**
   * Returned by getVersion, while the value below is returned by getMinimalCompatibleVersion.
   */
  public static final int PUBLIC_API_VERSION = 77;

  public static final int MINIMAL_COMPATIBLE_VERSION = 1;

  /**
   * Shared empty parameter list for methods without arguments. Arrays are not compile-time
   * constants, so this field must stay above the registrations that pass it, or they would receive
   * null.
   */
  public static final Class[] NO_ARGS = new Class[0];
  /**
   * Both maps must be set before the first registerMethod call, which runs from the Method field
   * initializers. Moving them below those fields would make class initialization fail with a
   * NullPointerException.
   */
  private static final Hashtable code_2_method_map = new Hashtable();
  private static final Hashtable method_2_code_map = new Hashtable();

  // Lazily resolved parameter classes used by the method registrations below

  public static final Method LOGIN = registerMethod(1, "login", new Class[] { String.class, String.class });
  public static final Method LOGOUT = registerMethod(2, "logout", NO_ARGS);
  public static final Method ISSUE_ORDER = registerMethod(3, "issueOrder", new Class[] { Order.class, String.class, double.class, String.class, double.class, boolean.class });
  public static final Method CHANGE_SELECTED_INSTRUMENTS = registerMethod(4, "changeSelectedInstruments", new Class[] { int[].class, int[].class });
  public static final Method LIST_AVAILABLE_INSTRUMENTS = registerMethod(5, "listAvailableInstruments", NO_ARGS);
  public static final Method LIST_SELECTED_INSTRUMENTS = registerMethod(6, "listSelectedInstruments", NO_ARGS);
  public static final Method LIST_ACCOUNTS = registerMethod(7, "listAccounts", NO_ARGS);
  public static final Method LIST_ACCOUNT_DETAILS = registerMethod(8, "listAccountDetails", NO_ARGS);
  public static final Method LIST_INCOMPLETE_ORDERS = registerMethod(9, "listIncompleteOrders", new Class[] { int.class, int.class });
  public static final Method LIST_QUOTES = registerMethod(10, "listQuotes", NO_ARGS);
  public static final Method LIST_MESSAGES = registerMethod(11, "listMessages", new Class[] { int.class });
  public static final Method LIST_ORDER_HISTORY = registerMethod(12, "listOrdersHistory", new Class[] { int.class, long.class, long.class });
  public static final Method LIST_TRANSFER_HISTORY = registerMethod(13, "listTransfersHistory", new Class[] { int.class, long.class, long.class });
  public static final Method GET_STATE_UPDATES = registerMethod(14, "getStateUpdates", NO_ARGS);
  public static final Method CANCEL_ORDER = registerMethod(15, "cancelOrder", new Class[] { long.class });
  public static final Method MODIFY_ORDER = registerMethod(16, "modifyOrder", new Class[] { long.class, double.class, long.class });
  public static final Method LIST_LAST_TICKS = registerMethod(17, "listLastTicks", new Class[] { int[].class, int.class });
  public static final Method LIST_CANDLE_HISTORY = registerMethod(18, "listCandleHistory", new Class[] { int.class, int.class, long.class, long.class, int.class });
  public static final Method LIST_ACCOUNT_DETAILS2 = registerMethod(19, "listAccountDetails2", NO_ARGS);
  public static final Method LIST_AVAILABLE_INSTRUMENTS2 = registerMethod(20, "listAvailableInstruments2", NO_ARGS);
  public static final Method LIST_SELECTED_INSTRUMENTS2 = registerMethod(21, "listSelectedInstruments2", NO_ARGS);
  /**
   * Codes 22 and 31 are not registered, so methodByCode returns null for them. This entry reuses
   * the name issueOrder from code 3 with a different parameter list, just as the three login
   * entries share one name. They stay distinct keys in method_2_code_map only if Method's equals
   * and hashCode take the id or the parameters into account.
   */
  public static final Method ISSUE_ORDER2 = registerMethod(23, "issueOrder", new Class[] { Order2.class, Order2.class, Order2.class, boolean.class } );
  public static final Method LIST_ACCOUNT_DETAILS3 = registerMethod(24, "listAccountDetails3", NO_ARGS);
  public static final Method LOGIN3 = registerMethod(25, "login", new Class[] { LoginRequest.class });
  public static final Method LIST_NEWS = registerMethod(26, "listNews", NO_ARGS);
  public static final Method LIST_ALARMS = registerMethod(27, "listAlarms", NO_ARGS);
  public static final Method ADD_ALARM = registerMethod(28, "addAlarm", new Class[] { Alarm.class });
  public static final Method REMOVE_ALARMS = registerMethod(29, "removeAlarms", new Class[] { int[].class });
  public static final Method REQUEST_CHART = registerMethod(30, "requestChart", new Class[] { int.class, int.class, int.class, int.class, int.class, Indicator.class });
  public static final Method LIST_POSITION_VIEWS = registerMethod(32, "listPositionViews", new Class[] { int.class });
  public static final Method CLOSE_AT_MARKET = registerMethod(33, "closeAtMarket", new Class[] { int.class, int.class });
  public static final Method LIST_SWAP_POINTS = registerMethod(34, "listSwapPoints", NO_ARGS);
  public static final Method LIST_INCOMPLETE_ORDERS2 = registerMethod(35, "listIncompleteOrders2", new Class[] { int.class, int.class });
  public static final Method GET_ALARM_EMAIL = registerMethod(36, "getAlarmEmail", NO_ARGS);
  public static final Method UPDATE_ALARM_EMAIL = registerMethod(37, "updateAlarmEmail", new Class[] { String.class });
  public static final Method LIST_FUNDAMENTALS = registerMethod(38, "listFundamentals", NO_ARGS);
  public static final Method LIST_ORDER_HISTORY2 = registerMethod(39, "listOrdersHistory2", new Class[] { int.class, long.class, long.class, int.class });
  public static final Method LOGIN4 = registerMethod(40, "login", new Class[] { String.class, String.class, int.class, String.class, String.class });
  public static final Method GET_ACCOUNT_SUMMARY = registerMethod(41, "getAccountSummary", new Class[] { int.class });
  public static final Method LIST_QUOTES_WITH_TICKER = registerMethod(42, "listQuotesWithTicker", new Class[] { int.class });
  public static final Method GET_TICKER = registerMethod(43, "getTicker", new Class[] { int.class });
  public static final Method CLOSE_POSITIONS_AT_MARKET = registerMethod(44, "closePositionsAtMarket", new Class[] { int.class, int[].class });
  public static final Method LIST_LAST_HISTORY_ORDERS2 = registerMethod(45, "listLastHistoryOrders2", new Class[] { int.class, long.class, long.class });
  public static final Method CLOSE_TICKET_AT_MARKET = registerMethod(46, "closeTicketAtMarket", new Class[] { int.class, int.class });

  /**
   * Boxes the id as an Integer, which Hashtable matches by value, so a lookup with a fresh Integer
   * finds it. A repeated id would replace the earlier Method in code_2_method_map, while the
   * earlier Method kept its own entry in method_2_code_map.
   */
  private static Method registerMethod(int id, String name, Class[] params) {
    Method method = new Method(id, name, params);
    code_2_method_map.put(new Integer(id), method);
    method_2_code_map.put(method, new Integer(id));
    return method;
  }

  public static RemoteMethods getRemoteMethods() {
    return Methods.INSTANCE;
  }

  private static class Methods implements RemoteMethods {

    /**
     * Set when Methods is first used. Since getRemoteMethods is a static method of ServerAPI,
     * calling it initializes ServerAPI first, so both maps are already filled by then.
     */
    private static Methods INSTANCE = new Methods();

    /**
     * Returns null for any code without a registration.
     */
    public Method methodByCode(int code) {
      return (Method)code_2_method_map.get(new Integer(code));
    }

    public String getId() {
      // Returns a fixed keyword string of its own, distinct from CLSID.
      return "$Id: RemoteMethods.java,v 1.2 2008-05-16 14:29:21 tgreen Exp $";
    }

    public int getVersion() {
      return PUBLIC_API_VERSION;
    }

    public int getMinimalCompatibleVersion() {
      return MINIMAL_COMPATIBLE_VERSION;
    }

    public int codeByMethod(Method method) {
      // For an unregistered Method, get returns null, and unboxing it with intValue then throws
      // NullPointerException instead of returning a code.
      return ((Integer)method_2_code_map.get(method)).intValue();
    }

  }

}
