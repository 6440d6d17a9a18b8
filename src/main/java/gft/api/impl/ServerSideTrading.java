/*
 * Adds to Trading the server-side order calls whose parameter lists match ServerAPI registrations.
 * The issueOrder form taking String stop-loss and take-profit matches ISSUE_ORDER, the Order2 form
 * matches ISSUE_ORDER2, and the two close calls match CLOSE_AT_MARKET and
 * CLOSE_POSITIONS_AT_MARKET.
 */
package gft.api.impl;

import gft.api.Order;
import gft.api.Order2;
import gft.api.OrderException;
import gft.api.Trading;

import java.rmi.RemoteException;
import java.util.Hashtable;

interface ServerSideTrading extends Trading {
  long issueOrder(Order order, String stopLossString,
    double stopLossPips, String takeProfitString, double takeProfitPips,
    boolean useIceberg) throws OrderException, RemoteException;

  long issueOrder(Order order, Order.Operation stopLossOperation,
    double stopLossPips, Order.Operation takeProfitOperation,
    double takeProfitPips, boolean useIceberg)
    throws OrderException, RemoteException;

  /**
   * Unlike the other calls here, this one declares no checked exceptions.
   */
  long issueOrder(Order2 order, Order2 modifiedOrder, Order2 contingencyOrder, boolean useIceberg);

  long closeAtMarket(int systemCode, int positionId) throws OrderException, RemoteException;


  Hashtable closePositionsAtMarket(int systemCode, int[] positionsArray) throws RemoteException;
}
