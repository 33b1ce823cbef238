/*
 * Editable issue report that extends Report with an area, dates, texts, a severity and an optional
 * closing command. FromServer and OriginalValues hold extra fields that mirror the editable ones.
 * isClosed reads the attached NewClosedIssueCommand, and compareTo orders issues by severity.
 */
package lormevik.com.libp.model.routine;

import java.util.Date;
import java.util.List;

import lormevik.com.libp.model.common.Report;

public class IssueModel extends Report implements Comparable<IssueModel> {
    /**
     * Kinds of source an issue can be attached to, carried only in the FromServer data.
     */
    public enum DivagationType {
        DTV_MAINTENANCE, DTV_OPERATION, DTV_SUPERVISION, IKK_BOARD, IKK_CHECKLIST, IKK_CONSTRUCTION, IKS, PERIODIC_CONTROL, BUILDING_PART, CHECKLIST_ITEM

    }
    /**
     * Adds to the inherited server fields the issue's attached documents, area, source type and an
     * OriginalValues snapshot.
     */
    public static class FromServer extends lormevik.com.libp.model.deviation.FromServer {
        public List<PFDoc> docs;
        public IssueArea issueArea;
        public DivagationType type;
        public OriginalValues originalValues;

    }



    /**
     * Same field set as the editable issue fields, with the closing command included, so both
     * versions can be held side by side.
     */
    public static class OriginalValues {
        public String shortDescription;
        public Date date;
        public String longDescription;
        public NewClosedIssueCommand closedIssue;
        public String recommendation;
        public String costEstimate;
        public Integer severity;
    }

    public IssueArea issueArea;
    public Date date;
    public String shortDescription;
    public String longDescription;
    public String recommendation;
    public String costEstimate;
    public Integer severity;
    public NewClosedIssueCommand closedIssue;
    public boolean deleted;
    public FromServer fromServer;

    /**
     * True only when a closing command is attached and not marked deleted. A deleted field left
     * null would throw on unboxing; the NewClosedIssueCommand constructor sets it to false.
     */
    public boolean isClosed() {
        return closedIssue!=null && !closedIssue.deleted;
    }

    @Override
    public int compareTo(IssueModel issueModel) {
        // Ascending by severity, so severity 1 sorts before 3 (the result is negative). Both
        // severities must be non-null, or unboxing throws NullPointerException.
        return this.severity.compareTo(issueModel.severity);
    }

    @Override
    public String toString() {
        return "IssueModel{" +
                "shortDescription='" + shortDescription + '\'' +
                ", longDescription='" + longDescription + '\'' +
                ", severity=" + severity +
                ", images=" + images +
                '}';
    }
}
