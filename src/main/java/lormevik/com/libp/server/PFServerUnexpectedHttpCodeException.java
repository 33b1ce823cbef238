/*
 * Raised for any status of 300 or more except 401. It keeps the code and the status line for
 * callers and builds the exception message from both, e.g. a 404 with status line "Not Found" puts
 * "Got 404 Not Found." in the message.
 */
package lormevik.com.libp.server;

public class PFServerUnexpectedHttpCodeException extends PFServerException {
    private final int httpCode;
    private final String statusLine;

    public PFServerUnexpectedHttpCodeException(int httpCode, String statusLine) {
        super("Acme server failed handling request. Got " + httpCode + " " + statusLine + ".");
        this.httpCode = httpCode;
        this.statusLine = statusLine;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getStatusLine() {
        return statusLine;
    }
}
