/*
 * Quote listener that only logs each delivered quote at debug level, one indented line per quote.
 */
package gft.api;

import org.apache.log4j.Category;

public class QuoteUpdateAdapter implements QuoteUpdateListener
{
    private static final Category log = Category.getInstance(QuoteUpdateAdapter.class);

    public void onQuotesUpdate(Quote [] quotes)
    {
        // An empty array logs nothing.
        if (quotes.length > 0){
            log.debug("onQuotesUpdate:");
            for (int j=0; j<quotes.length; j++){
                log.debug("    "+quotes[j]);
            }
        }
    }
}
