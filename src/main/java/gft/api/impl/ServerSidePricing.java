/*
 * Adds to Pricing two candle-history queries, with the period given either as an int or as a
 * Candle.Type; the int form matches LIST_CANDLE_HISTORY's parameters in ServerAPI.
 */
package gft.api.impl;

import gft.api.Candle;
import gft.api.Pricing;

import java.rmi.RemoteException;

interface ServerSidePricing extends Pricing {
  Candle[] listCandleHistory(int instrumentHandle, int period, long from, long to, int maxCount) throws RemoteException;
  Candle[] listCandleHistory(int instrumentHandle, Candle.Type period, long from, long to, int maxCount) throws RemoteException;
}
