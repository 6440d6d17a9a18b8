/*
 * Unchecked exception whose text names both currencies, e.g. "No conversion rate [A -> B]".
 */
package gft.api;

public class NoConversionRateException extends RuntimeException {
    public NoConversionRateException(Currency source,Currency target) {
        super(new StringBuffer()
            .append("No conversion rate [")
            .append(source)
            .append(" -> ")
            .append(target)
            .append("]")
            .toString()
        );
    }
}
