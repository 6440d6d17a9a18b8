/*
 * Stand-in for the outside rif library: a requester could not be initialized.
 */
package common.util.rif;

public class RequesterInitializationException extends Exception {

    public RequesterInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
