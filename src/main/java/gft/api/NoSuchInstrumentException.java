/*
 * Unchecked exception for an unknown instrument, built from either a symbol or a numeric id.
 */
package gft.api;

public class NoSuchInstrumentException extends RuntimeException {

    public NoSuchInstrumentException(String symbol) {
        super("Instrument '"+symbol+"' doesn't exist");
    }
    public NoSuchInstrumentException(int instrumentId) {
        super("Instrument #"+instrumentId+" doesn't exist");
    }

}
