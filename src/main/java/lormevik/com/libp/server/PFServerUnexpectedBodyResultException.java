/*
 * Signals that a response body was not valid JSON for the target type, wrapping Gson's syntax
 * error.
 */
package lormevik.com.libp.server;

import com.google.gson.JsonSyntaxException;

public class PFServerUnexpectedBodyResultException extends PFServerException {
    public PFServerUnexpectedBodyResultException(JsonSyntaxException e) {
        super(e);
    }
}
