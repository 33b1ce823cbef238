/*
 * Closing record for an issue, built on Report. Texts start empty, the date starts at creation
 * time, images start as an empty list, and deleted starts as false, which IssueModel.isClosed
 * reads. fromServer and its original values hold the server snapshot of this record.
 */
package lormevik.com.libp.model.ikk;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lormevik.com.libp.model.common.Report;
import lormevik.com.libp.server.model.PFDoc;

public class NewClosedIssueCommand  extends Report {

    public static class OriginalValues {
        public String shortDescription;
        public String longDescription;
        public Date date;
    }
    public static class FromServer {
        public Long id;
        public List<PFDoc> docs;
        public OriginalValues originalValues;
    }
    public String shortDescription = "";
    public String longDescription = "";
    public Date date = new Date();
    public Boolean deleted;
    public FromServer fromServer;


    public NewClosedIssueCommand() {
        this.images = new ArrayList<>();
        deleted = false;
    }
}
