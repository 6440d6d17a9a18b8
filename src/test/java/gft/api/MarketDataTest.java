/*
 * Checks the instrument, quote, history and chart calls against the default data, using the
 * logged-in session that the class shares. Because the session is shared, the selection test puts
 * back the instrument it removes, restoring the count of four. The candle and fundamental
 * expectations are rebuilt from the raw ticks of listLastTicks, so they hold for any tick prices,
 * given the 24 ticks of instrument 1 in the data.
 */
package gft.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Jobs 9 to 12: instruments, quotes, price history and charts. */
public class MarketDataTest extends LoggedIn {

    @Test
    public void instrumentsAreListedResolvedAndSelected() throws Exception {
        assertEquals(4, session.listAvailableInstruments().length);
        assertEquals("GBP/USD", session.listAvailableInstruments()[2].getSymbol());
        Instrument2[] all = session.listAvailableInstruments2();
        assertSame(Instrument.Type.FX, all[0].getType());
        assertSame(Currency.JPY, all[1].getSecondCurrency());
        assertEquals(4, session.listSelectedInstruments().length);

        // The first array adds and the second removes, and the answer lists the added ids that
        // were not already selected. Removing 3 answers an empty array; adding 3 and 1 answers
        // only 3, since 1 was still selected.
        assertArrayEquals(new int[0], session.changeSelectedInstruments(new int[0], new int[] {3}));
        assertEquals(3, session.listSelectedInstruments2().length);
        assertArrayEquals(new int[] {3}, session.changeSelectedInstruments(new int[] {3, 1}, new int[0]));
        assertEquals(4, session.listSelectedInstruments().length);

        assertEquals("USD/JPY", session.resolveInstrumentById(2).getSymbol());
        assertEquals(1, session.resolveInstrumentBySymbol("EUR/USD").getInstrumentId());
        // An unknown symbol or id resolves to null rather than throwing.
        assertNull(session.resolveInstrumentBySymbol("EUR/JPY"));
        assertNull(session.resolveInstrumentById(99));
    }

    @Test
    public void quotesAreTheLatestTicksWithSymbolsAndTickers() throws Exception {
        Quote[] quotes = session.listQuotes();
        // listLastTicks maps each instrument id to an array of at most the asked count of its
        // latest ticks; with a count of 1, that single tick must equal the current quote.
        Hashtable last = session.listLastTicks(new int[] {1, 2, 3, 4}, 1);

        assertEquals(4, quotes.length);
        for (Quote q : quotes) {
            assertEquals(session.resolveInstrumentById(q.getInstrumentId()).getSymbol(), q.getSymbol());
            assertEquals(((Quote[]) last.get(q.getInstrumentId()))[0], q);
            assertTrue(q.getBid() < q.getAsk());
        }
        assertEquals(quotes[2].getMidpoint(), session.getTicker(3), 0);
        // listQuotesWithTicker answers a flat array of quote and ticker pairs: 8 entries for 4
        // instruments. Index 2 is therefore the second quote, and index 3 is its midpoint as a
        // Double.
        Object[] withTicker = session.listQuotesWithTicker(501);
        assertEquals(8, withTicker.length);
        assertEquals(quotes[1], withTicker[2]);
        assertEquals(quotes[1].getMidpoint(), (Double) withTicker[3], 0);
    }

    @Test
    public void historyIsAggregatedFromTheTicks() throws Exception {
        // Asking for 1000 ticks returns the whole history of 24, while asking for 3 returns 3.
        Quote[] ticks = (Quote[]) session.listLastTicks(new int[] {1}, 1000).get(1);
        assertEquals(24, ticks.length);
        assertEquals(3, ((Quote[]) session.listLastTicks(new int[] {1}, 3).get(1)).length);
        long from = ticks[0].getTimestamp(), to = ticks[23].getTimestamp();

        // Over the full tick range, each 4-hour candle holds two ticks: it opens at the first
        // tick's midpoint and closes at the second's, and its high and low are the larger and
        // smaller of the two.
        Candle[] candles = session.listCandleHistory(1, Candle.Type.T_4_HOURS, from, to, 100);
        assertEquals(12, candles.length);
        for (int i = 0; i < 12; i++) {
            Quote a = ticks[2 * i], b = ticks[2 * i + 1];
            assertEquals(a.getTimestamp(), candles[i].getStartTimestamp());
            assertEquals(a.getMidpoint(), candles[i].getOpen(), 0);
            assertEquals(b.getMidpoint(), candles[i].getClose(), 0);
            assertEquals(Math.max(a.getMidpoint(), b.getMidpoint()), candles[i].getHigh(), 0);
            assertEquals(Math.min(a.getMidpoint(), b.getMidpoint()), candles[i].getLow(), 0);
        }
        // Starting 1 ms after the first tick drops that tick, leaving 23 hourly candles. A limit
        // of 5 keeps the latest ones, ticks 19 to 23, oldest first, and the end bound is
        // inclusive.
        Candle[] latest = session.listCandleHistory(1, Candle.Type.T_1_HOUR, from + 1, to, 5);
        assertEquals(5, latest.length);
        assertEquals(ticks[23].getTimestamp(), latest[4].getStartTimestamp());
        assertEquals(ticks[19].getTimestamp(), latest[0].getStartTimestamp());
        // Moving both bounds in by 1 ms drops the first and last ticks, leaving 22 one-minute
        // candles, one per tick.
        assertEquals(22, session.listCandleHistory(1, Candle.Type.T_1_MIN, from + 1, to - 1, 100).length);

        Fundamental eurUsd = session.listFundamentals()[0];
        // The fundamental opens at tick 12's midpoint and closes at the last tick's.
        assertEquals(ticks[12].getMidpoint(), eurUsd.getOpenPrice(), 0);
        assertEquals(ticks[23].getMidpoint(), eurUsd.getClosePrice(), 0);
        assertTrue(eurUsd.getHighPrice() >= eurUsd.getLowPrice());
        assertEquals(4, session.listSwapPoints().length);
        assertEquals(-1.85, session.listSwapPoints()[1].getShortRate(), 0);
        try {
            session.listLastTicks(new int[] {99}, 1);
            fail("an unknown instrument was answered");
        } catch (RemoteException expected) {
        }
    }

    @Test
    public void chartIsAnImageOfTheAskedSize() throws Exception {
        byte[] png = session.requestChart(2, 0, 0, 320, 200, new Indicator(1));

        // ImageIO decodes the PNG bytes; a null result for unreadable bytes would fail at
        // getWidth.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        assertEquals(320, image.getWidth());
        assertEquals(200, image.getHeight());
        assertTrue(hasLine(image));
    }

    /**
     * Returns true as soon as any pixel in the middle column, x = 160, is not white once its alpha
     * byte is masked off, so the chart must draw something across its centre.
     */
    private static boolean hasLine(BufferedImage image) {
        for (int y = 0; y < image.getHeight(); y++)
            if ((image.getRGB(160, y) & 0xffffff) != 0xffffff)
                return true;
        return false;
    }
}
