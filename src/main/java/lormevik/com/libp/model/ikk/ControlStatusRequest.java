/*
 * Request body carrying only the date on which a control was done.
 */
package lormevik.com.libp.model.ikk;

import java.util.Date;

public class ControlStatusRequest {

    Date done;

    public ControlStatusRequest(Date done) {
        this.done = done;
    }
}
