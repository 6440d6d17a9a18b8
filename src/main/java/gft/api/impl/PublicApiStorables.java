package gft.api.impl;

import common.util.storable.StorableTypes;

/**
 * Registry that pairs each storable class with a numeric type id through addStorableType. The
 * single instance is built during static initialization, so every listed class is loaded when this
 * class is first used.
 */
public class PublicApiStorables extends StorableTypes {

  public static final String CLSID = "$Id: PublicApiStorables.java 200 2007-02-20 15:40:18Z jsmith $";

  /**
   * Creating this instance runs the constructor, which loads every listed class. If any class is
   * absent, NoClassDefFoundError is thrown from class initialization and the registry is unusable.
   */
  private static final PublicApiStorables instance = new PublicApiStorables();

  public static PublicApiStorables getInstance() { return instance; }

  /**
   * Every id is this base plus a fixed offset. For example, ACCOUNT_CLASS_ID = 100 + 10 = 110 and
   * ACCOUNT_SUMMARY_ID = 100 + 310 = 410. All values below are distinct, and a new id has to stay
   * distinct too.
   */
  private static final int BOUND = 100;

  public static final int ACCOUNT_CLASS_ID = BOUND + 10;
  /**
   * The detail variants take 111, 112 and 320, beside or apart from ACCOUNT_CLASS_ID. Each has its
   * own id, so one numbering cannot stand in for another.
   */
  public static final int ACCOUNT_DETAILS_CLASS_ID = BOUND + 11;
  public static final int ACCOUNT_DETAILS_CLASS_ID2 = BOUND + 12;
  public static final int LOGIN_EXCEPTION_CLASS_ID = BOUND + 21;
  public static final int ORDER_EXCEPTION_CLASS_ID = BOUND + 22;
  public static final int CASH_BALANCE_CLASS_ID = BOUND + 30;
  public static final int INSTRUMENT_CLASS_ID = BOUND + 40;
  public static final int LOGIN_CONTEXT_CLASS_ID = BOUND + 50;
  public static final int MESSAGE_CLASS_ID = BOUND + 60;
  public static final int QUOTE_CLASS_ID = BOUND + 70;
  public static final int OPTION_INSTRUMENT_CLASS_ID = BOUND + 80;
  public static final int OPTION_ORDER_CLASS_ID = BOUND + 90;
  public static final int ORDER_CLASS_ID = BOUND + 100;
  public static final int POSITION_CLASS_ID  = BOUND + 110;
  public static final int SPOT_INSTRUMENT_CLASS_ID  = BOUND + 120;
  public static final int SPOT_ORDER_CLASS_ID = BOUND + 130;
  public static final int USER_CLASS_ID = BOUND + 140;
  public static final int TRANSFER_CLASS_ID = BOUND + 150;
  public static final int STATE_UPDATES_CLASS_ID = BOUND + 160;
  public static final int CANDLE_CLASS_ID = BOUND + 170;
  public static final int INSTRUMENT2_CLASS_ID = BOUND + 180;
  public static final int ORDER2_CLASS_ID = BOUND + 190;
  public static final int STATE_UPDATES2_CLASS_ID = BOUND + 200;

  public static final int TICKET_CLASS_ID = BOUND + 210;

  public static final int ACCOUNT_DETAILS_CLASS_ID3 = BOUND + 220;

  public static final int PROFILE_CLASS_ID = BOUND + 230;
  public static final int PROPERTY_KEY_ID = BOUND + 240;

  public static final int LOGIN_REQUEST_ID = BOUND + 250;

  public static final int ALARM_CLASS_ID = BOUND + 260;
  public static final int SWAP_POINT_ID = BOUND + 270;
  public static final int FUNDAMENTAL_ID = BOUND + 280;
  public static final int POSITION_VIEW_ID = BOUND + 290;
  public static final int INDICATOR_ID = BOUND + 300;
  public static final int ACCOUNT_SUMMARY_ID = BOUND + 310;


  /**
   * Cached Class objects, filled the first time the constructor reaches each entry. They are
   * package-visible and have no initializer, so a null value means not yet loaded.
   */
  static Class accountClass;
  static Class accountDetailsClass;
  static Class accountDetails2Class;
  static Class loginExceptionClass;
  static Class orderExceptionClass;
  static Class cashBalanceClass;
  static Class instrumentClass;
  static Class loginContextClass;
  static Class messageClass;
  static Class quoteClass;
  static Class orderClass;
  static Class positionClass;
  static Class spotInstrumentClass;
  static Class spotOrderClass;
  static Class userClass;
  static Class transferClass;
  static Class stateUpdatesClass;
  static Class candleClass;
  static Class instrument2Class;
  static Class order2Class;
  static Class stateUpdates2Class;
  static Class ticketClass;
  static Class accountDetails3Class;
  static Class profileClass;
  static Class propertyKeyClass;
  static Class loginRequestClass;
  static Class alarmClass;
  static Class swapPointClass;
  static Class fundamentalClass;
  static Class positionViewClass;
  static Class indicatorClass;
  static Class accountSummaryClass;

  /**
   * Each line loads the class by name if it is not cached, then registers it with its id. The
   * first load failure aborts the remaining registrations.
   */
  private PublicApiStorables() {
    addStorableType((accountClass == null ? (accountClass = loadClass("gft.api.Account")) : accountClass), ACCOUNT_CLASS_ID);
    addStorableType((accountDetailsClass == null ? (accountDetailsClass = loadClass("gft.api.AccountDetails")) : accountDetailsClass), ACCOUNT_DETAILS_CLASS_ID);
    addStorableType((accountDetails2Class == null ? (accountDetails2Class = loadClass("gft.api.AccountDetails2")) : accountDetails2Class), ACCOUNT_DETAILS_CLASS_ID2);
    addStorableType((loginExceptionClass == null ? (loginExceptionClass = loadClass("gft.api.LoginException")) : loginExceptionClass), LOGIN_EXCEPTION_CLASS_ID);
    addStorableType((orderExceptionClass == null ? (orderExceptionClass = loadClass("gft.api.OrderException")) : orderExceptionClass), ORDER_EXCEPTION_CLASS_ID);
    addStorableType((cashBalanceClass == null ? (cashBalanceClass = loadClass("gft.api.CashBalance")) : cashBalanceClass), CASH_BALANCE_CLASS_ID);
    addStorableType((instrumentClass == null ? (instrumentClass = loadClass("gft.api.Instrument")) : instrumentClass), INSTRUMENT_CLASS_ID);
    addStorableType((loginContextClass == null ? (loginContextClass = loadClass("gft.api.LoginContext")) : loginContextClass), LOGIN_CONTEXT_CLASS_ID);
    addStorableType((messageClass == null ? (messageClass = loadClass("gft.api.Message")) : messageClass), MESSAGE_CLASS_ID);
    addStorableType((quoteClass == null ? (quoteClass = loadClass("gft.api.Quote")) : quoteClass), QUOTE_CLASS_ID);
    addStorableType((orderClass == null ? (orderClass = loadClass("gft.api.Order")) : orderClass), ORDER_CLASS_ID);
    addStorableType((positionClass == null ? (positionClass = loadClass("gft.api.Position")) : positionClass), POSITION_CLASS_ID);
    addStorableType((spotInstrumentClass == null ? (spotInstrumentClass = loadClass("gft.api.SpotInstrument")) : spotInstrumentClass), SPOT_INSTRUMENT_CLASS_ID);
    addStorableType((spotOrderClass == null ? (spotOrderClass = loadClass("gft.api.SpotOrder")) : spotOrderClass), SPOT_ORDER_CLASS_ID);
    addStorableType((userClass == null ? (userClass = loadClass("gft.api.User")) : userClass), USER_CLASS_ID);
    addStorableType((transferClass == null ? (transferClass = loadClass("gft.api.Transfer")) : transferClass), TRANSFER_CLASS_ID);
    // StateUpdates and StateUpdates2 are loaded from gft.api.impl, not from gft.api like the
    // others.
    addStorableType((stateUpdatesClass == null ? (stateUpdatesClass = loadClass("gft.api.impl.StateUpdates")) : stateUpdatesClass), STATE_UPDATES_CLASS_ID);
    addStorableType((candleClass == null ? (candleClass = loadClass("gft.api.Candle")) : candleClass), CANDLE_CLASS_ID);
    addStorableType((instrument2Class == null ? (instrument2Class = loadClass("gft.api.Instrument2")) : instrument2Class), INSTRUMENT2_CLASS_ID);
    addStorableType((order2Class == null ? (order2Class = loadClass("gft.api.Order2")) : order2Class), ORDER2_CLASS_ID);
    addStorableType((stateUpdates2Class == null ? (stateUpdates2Class = loadClass("gft.api.impl.StateUpdates2")) : stateUpdates2Class), STATE_UPDATES2_CLASS_ID);
    addStorableType((ticketClass == null ? (ticketClass = loadClass("gft.api.Ticket")) : ticketClass), TICKET_CLASS_ID);
    addStorableType((accountDetails3Class == null ? (accountDetails3Class = loadClass("gft.api.AccountDetails3")) : accountDetails3Class), ACCOUNT_DETAILS_CLASS_ID3);
    // Profile and PropertyKey are loaded from the gft.api.profile subpackage.
    addStorableType((profileClass == null ? (profileClass = loadClass("gft.api.profile.Profile")) : profileClass), PROFILE_CLASS_ID);
    addStorableType((propertyKeyClass == null ? (propertyKeyClass = loadClass("gft.api.profile.PropertyKey")) : propertyKeyClass), PROPERTY_KEY_ID);
    addStorableType((loginRequestClass == null ? (loginRequestClass = loadClass("gft.api.LoginRequest")) : loginRequestClass), LOGIN_REQUEST_ID);
    addStorableType((alarmClass == null ? (alarmClass = loadClass("gft.api.Alarm")) : alarmClass), ALARM_CLASS_ID);
    addStorableType((swapPointClass == null ? (swapPointClass = loadClass("gft.api.SwapPoint")) : swapPointClass), SWAP_POINT_ID);
    addStorableType((fundamentalClass == null ? (fundamentalClass = loadClass("gft.api.Fundamental")) : fundamentalClass), FUNDAMENTAL_ID);
    addStorableType((positionViewClass == null ? (positionViewClass = loadClass("gft.api.PositionView")) : positionViewClass), POSITION_VIEW_ID);
    addStorableType((indicatorClass == null ? (indicatorClass = loadClass("gft.api.Indicator")) : indicatorClass), INDICATOR_ID);
    addStorableType((accountSummaryClass == null ? (accountSummaryClass = loadClass("gft.api.AccountSummary")) : accountSummaryClass), ACCOUNT_SUMMARY_ID);
  }

  /**
   * Turns the checked ClassNotFoundException into an Error. That lets it be called from a
   * constructor and from static field initializers with no throws clause, and the lookup's message
   * is kept.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
