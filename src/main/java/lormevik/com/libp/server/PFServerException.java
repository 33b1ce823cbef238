/*
 * Abstract checked base for every PFServer failure; its constructors pass a cause, a message or
 * both to Exception.
 */
package lormevik.com.libp.server;

public abstract class PFServerException extends Exception {
    public PFServerException(Exception e) {
        super(e);
    }

    public PFServerException(String message) {
        super(message);
    }

    public PFServerException(Exception e, String message) {
        super(message, e);
    }

    public PFServerException() {
        super();
    }
}
