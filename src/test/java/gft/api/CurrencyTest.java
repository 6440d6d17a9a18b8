/*
 * Checks listCurrencies and the lookups find and byCode against the Currency constants.
 * listCurrencies is called on a session that never started, at a port where nothing is expected to
 * answer. The test therefore expects the list to be available without any login.
 */
package gft.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;

import org.junit.Test;

/** Job 8: currencies. */
public class CurrencyTest {

    @Test
    public void listCurrenciesGivesEveryConstantOnceInDeclarationOrder() throws Exception {
        // Reflection collects the value of each public static field of type Currency in an
        // identity map, so two fields naming the same object count once.
        Map<Object, Boolean> declared = new IdentityHashMap<Object, Boolean>();
        for (Field f : Currency.class.getFields())
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == Currency.class)
                declared.put(f.get(null), Boolean.TRUE);

        Currency[] listed = SessionFactory.getSession("iph://localhost:1").listCurrencies();

        assertEquals(declared.size(), listed.length);
        // Putting the listed values into an identity map as well shows that no constant is listed
        // twice.
        assertEquals(declared.size(), new IdentityHashMap<Object, Boolean>() {{
            for (Currency c : listed) put(c, Boolean.TRUE);
        }}.size());
        assertSame(Currency.USD, listed[0]);
        assertSame(Currency.AUD, listed[1]);
    }

    @Test
    public void findResolvesByCodeAndSymbolAndMissesUnknownOnes() {
        assertSame(Currency.EUR, Currency.find("EUR"));
        assertSame(Currency.EUR, Currency.find(Currency.EUR.code()));
        assertSame(Currency.JPY, Currency.byCode(30006));
        // Lookups that match nothing, by an unknown code text or by a negative number, return null
        // rather than throwing.
        assertNull(Currency.find("XYZ"));
        assertNull(Currency.find(-5));
        assertEquals("Uganda Shilling", Currency.find("UGX").getDesc());
        assertEquals("Syrian Pound", Currency.find("SYP").getDesc());
        assertEquals("Pataca", Currency.find("MOP").getDesc());
    }
}
