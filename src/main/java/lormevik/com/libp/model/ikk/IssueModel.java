/*
 * Issue model built on Report, with editable fields, an optional closing record
 * (NewClosedIssueCommand) and a server snapshot in fromServer whose originalValues hold the values
 * as last received. Images are kept in two places, the issue's own list and the list of its
 * closing record. allImages merges both lists, and removeImage deletes from whichever list holds
 * the image first. An issue counts as closed only when a closing record exists and that record is
 * not marked deleted.
 */
package lormevik.com.libp.model.ikk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lormevik.com.libp.model.common.Report;
import lormevik.com.libp.server.model.PFDoc;

public class IssueModel extends Report {

    /**
     * Snapshot of the editable fields; severity is boxed here, so an absent value stays null.
     */
    public static class OriginalValues {
        public String shortDescription;
        public String longDescription;
        public Integer severity;
        public Long errorCodeId;
        public Date date;
        public NewClosedIssueCommand closedIssue;
        public String recommendation;
        public String costEstimate;
    }

    /**
     * Extends the shared deviation FromServer with documents, the issue type and the original
     * values.
     */
    public static class FromServer extends lormevik.com.libp.model.deviation.FromServer {
        public List<PFDoc> docs;
        public DivagationType type;
        public OriginalValues originalValues;
    }


    public String shortDescription;
    public String longDescription;
    public int severity;
    public Long errorCodeId;
    public Date date;

    public NewClosedIssueCommand closedIssue;
    public boolean deleted;
    public String location;
    public String recommendation;
    public String costEstimate;

    public FromServer fromServer;

    /**
     * The boxed deleted flag of the closing record is unboxed here; the closing record's
     * constructor sets it to false.
     */
    public boolean isClosed() {
        if (closedIssue != null) {
            return !closedIssue.deleted;
        }
        return false;
    }

    /**
     * The issue's own images come first, followed by those of the closing record, and duplicates
     * are kept.
     */
    public ArrayList<String> allImages() {
        ArrayList<String> list = new ArrayList<>();
        if (this.images != null) {
            list.addAll(this.images);
        }
        if (closedIssue != null && closedIssue.images != null) {
            list.addAll(closedIssue.images);
        }
        return list;
    }

    /**
     * Removes at most one entry: the issue's own images are tried first, and the closing record's
     * list is touched only when the own list lacks the image.
     */
    public void removeImage(String image) {
        if (images != null && images.contains(image)) {
            images.remove(image);
        } else if (closedIssue != null && closedIssue.images != null && closedIssue.images.contains(image)) {
            closedIssue.images.remove(image);
        }
    }

    /**
     * fromServer must be non-null; true requires original values, a closing record inside them,
     * and server data on that record.
     */
    public boolean hasClosedIssueFromServer() {
        return (this.fromServer.originalValues != null) && (this.fromServer.originalValues.closedIssue != null) && (this.fromServer.originalValues.closedIssue.fromServer != null);
    }

    /**
     * Copies references, so the copy shares images and fromServer with its source; closedIssue,
     * deleted and location keep their default values.
     */
    public IssueModel(IssueModel issue) {
        this.shortDescription = issue.shortDescription;
        this.longDescription = issue.longDescription;
        this.severity = issue.severity;
        this.errorCodeId = issue.errorCodeId;
        this.date = issue.date;
        this.images = issue.images;
        this.fromServer = issue.fromServer;
        this.costEstimate = issue.costEstimate;
        this.recommendation = issue.recommendation;

    }

    /**
     * New issues start with empty texts, severity -1, no error code, the current time and an empty
     * image list, so IssueComparable never meets a null shortDescription on a new issue.
     */
    public IssueModel() {

        this.shortDescription = "";
        this.longDescription = "";
        this.recommendation = "";
        this.costEstimate = "";
        this.fromServer = null;
        this.severity = -1;
        this.errorCodeId = null;
        this.date = Calendar.getInstance().getTime();

        this.images = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "IssueModel{" +
                "shortDescription='" + shortDescription + '\'' +
                ", longDescription='" + longDescription + '\'' +
                ", severity=" + severity +
                ", errorCodeId=" + errorCodeId +
                ", date=" + date +
                ", closedIssue=" + closedIssue +
                ", deleted=" + deleted +
                ", recommendation='" + recommendation + '\'' +
                ", costEstimate='" + costEstimate + '\'' +
                ", fromServer=" + fromServer +
                ", images=" + images +
                '}';
    }

    public enum DivagationType {
        DTV_MAINTENANCE,
        DTV_OPERATION,
        DTV_SUPERVISION,
        IKK_BOARD,
        IKK_CHECKLIST,
        IKK_CONSTRUCTION,
        IKS,
        PERIODIC_CONTROL,
        BUILDING_PART, CHECKLIST_ITEM
    }

    public static class IssueComparable implements Comparator<IssueModel> {
        @Override
        public int compare(IssueModel lhs, IssueModel rhs) {
            // Case-sensitive ordering, so "Z" sorts before "a"; a null shortDescription on either
            // side throws.
            return lhs.shortDescription.compareTo(rhs.shortDescription);
        }
    }

}
