/*
 * Wraps a list of issue infos; printing it calls IssueInfo.toString on each item.
 */
package lormevik.com.libp.model.avvik;

import java.util.List;

public class StatusResponse {

    public List<IssueInfo> issues;

    @Override
    public String toString() {
        return "StatusResponse{" +
                "issues=" + issues +
                '}';
    }
}
