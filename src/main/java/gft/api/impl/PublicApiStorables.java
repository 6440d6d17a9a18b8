/*
 * Assigns a fixed integer type id to each public API storable class. It does this by calling the
 * inherited addStorableType once per class inside a private constructor, so the table is filled
 * exactly once, when the single eager instance is created. Callers reach that instance through
 * getInstance. Each id is BOUND plus an offset, which puts every id defined here between 110 and
 * 410.
 */
package gft.api.impl;

import common.util.storable.StorableTypes;

import gft.api.Account;
import gft.api.AccountDetails;
import gft.api.AccountDetails2;
import gft.api.AccountDetails3;
import gft.api.AccountSummary;
import gft.api.Alarm;
import gft.api.Candle;
import gft.api.CashBalance;
import gft.api.Fundamental;
import gft.api.Indicator;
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
import gft.api.profile.Profile;
import gft.api.profile.PropertyKey;

public class PublicApiStorables extends StorableTypes {

  /**
   * A version-control keyword string kept as a public constant; registration does not use it.
   */
  public static final String CLSID = "$Id: PublicApiStorables.java 200 2007-02-20 15:40:18Z jsmith $";

  /**
   * Created during class initialization, before the id fields that follow it in the text. This
   * still works because each id is a static final int set from a constant expression, so the
   * compiler inlines its value rather than reading a field that is not yet set.
   */
  private static final PublicApiStorables instance = new PublicApiStorables();

  public static PublicApiStorables getInstance() { return instance; }

  /**
   * Base added to every id below: for example, ACCOUNT_CLASS_ID is 100 + 10 = 110 and
   * ACCOUNT_SUMMARY_ID is 100 + 310 = 410, and changing this value shifts all ids at once.
   */
  private static final int BOUND = 100;

  /**
   * Offsets mostly step by 10, with 11, 12, 21 and 22 also taken. Each registered class is paired
   * with one of these numbers, so a new constant needs an offset no other constant uses, or two
   * classes would share one id.
   */
  public static final int ACCOUNT_CLASS_ID = BOUND + 10;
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
   * Registers each storable class with its id.
   */
  private PublicApiStorables() {
    addStorableType(Account.class, ACCOUNT_CLASS_ID);
    addStorableType(AccountDetails.class, ACCOUNT_DETAILS_CLASS_ID);
    addStorableType(AccountDetails2.class, ACCOUNT_DETAILS_CLASS_ID2);
    addStorableType(LoginException.class, LOGIN_EXCEPTION_CLASS_ID);
    addStorableType(OrderException.class, ORDER_EXCEPTION_CLASS_ID);
    addStorableType(CashBalance.class, CASH_BALANCE_CLASS_ID);
    addStorableType(Instrument.class, INSTRUMENT_CLASS_ID);
    addStorableType(LoginContext.class, LOGIN_CONTEXT_CLASS_ID);
    addStorableType(Message.class, MESSAGE_CLASS_ID);
    addStorableType(Quote.class, QUOTE_CLASS_ID);
    addStorableType(Order.class, ORDER_CLASS_ID);
    addStorableType(Position.class, POSITION_CLASS_ID);
    addStorableType(SpotInstrument.class, SPOT_INSTRUMENT_CLASS_ID);
    addStorableType(SpotOrder.class, SPOT_ORDER_CLASS_ID);
    addStorableType(User.class, USER_CLASS_ID);
    addStorableType(Transfer.class, TRANSFER_CLASS_ID);
    // StateUpdates and StateUpdates2 need no import because they live in this same package.
    addStorableType(StateUpdates.class, STATE_UPDATES_CLASS_ID);
    addStorableType(Candle.class, CANDLE_CLASS_ID);
    addStorableType(Instrument2.class, INSTRUMENT2_CLASS_ID);
    addStorableType(Order2.class, ORDER2_CLASS_ID);
    addStorableType(StateUpdates2.class, STATE_UPDATES2_CLASS_ID);
    addStorableType(Ticket.class, TICKET_CLASS_ID);
    addStorableType(AccountDetails3.class, ACCOUNT_DETAILS_CLASS_ID3);
    // Profile and PropertyKey come from gft.api.profile, the only registered types outside gft.api
    // and this package.
    addStorableType(Profile.class, PROFILE_CLASS_ID);
    addStorableType(PropertyKey.class, PROPERTY_KEY_ID);
    addStorableType(LoginRequest.class, LOGIN_REQUEST_ID);
    addStorableType(Alarm.class, ALARM_CLASS_ID);
    addStorableType(SwapPoint.class, SWAP_POINT_ID);
    addStorableType(Fundamental.class, FUNDAMENTAL_ID);
    addStorableType(PositionView.class, POSITION_VIEW_ID);
    addStorableType(Indicator.class, INDICATOR_ID);
    addStorableType(AccountSummary.class, ACCOUNT_SUMMARY_ID);
  }

}
