/*
 * Wraps network and Gson read failures in a checked PFServerException; separate constructors
 * accept IOException, JsonIOException or any Exception.
 */
package lormevik.com.libp.server;

import com.google.gson.JsonIOException;

import java.io.IOException;

public class PFServerIOException extends PFServerException {
    public PFServerIOException(IOException e) {
        super(e);
    }

    public PFServerIOException(JsonIOException e) {
        super(e);
    }

    public PFServerIOException(Exception e) {
        super(e);
    }
}
