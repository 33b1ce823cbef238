/*
 * Extends Issue with closing details and a shorter toString that prints only the deviation field's
 * id, so printing needs a non-null deviationField.
 */
package lormevik.com.libp.model.avvik;

public class IssueInfo extends Issue {

    /**
     * json representation if there is a closed information
     */
    public ClosedInfo closed;

    @Override
    public String toString() {
        return "IssueInfo{" +
                "shortDescription='" + shortDescription + '\'' +
                ", severity=" + severity +
                ", date=" + date +
                ", type=" + deviationField.getId() +
                '}';
    }
}
