/*
 * Models one checklist entry with flags, an order number and its issues. New items get a generated
 * id, number 0 and an empty issue list. Items order by number and then by name, and the counting
 * methods split issues into deleted, open and closed using isClosed().
 */
package lormevik.com.libp.model.ikk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lormevik.com.libp.config.PFStorageConfiguration;
import lormevik.com.libp.utils.ArrayUtils;
import lormevik.com.libp.utils.IssueUtil;
import lormevik.com.libp.utils.PFUUID;

public class CheckItem implements Comparable<CheckItem> {

    public Long id;
    public String name;
    public String description;
    public String comment;
    public Integer number;

    public boolean header;
    public boolean checked;
    public boolean deleted;
    public boolean n_a;
    public List<IssueModel> issues;

    /**
     * Chains to the no-argument constructor first, so the id and defaults are set before the
     * texts.
     */
    public CheckItem(final String name, final String description, final String comment) {
        this();
        this.name = name;
        this.description = description;
        this.comment = comment;
    }

    /**
     * Assigns a freshly generated id on every construction; header keeps its default of false.
     */
    public CheckItem() {
        this.id = PFUUID.genId();
        this.deleted = false;
        this.n_a = false;
        this.checked = false;
        this.number = 0;
        this.issues = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "CheckItem{" +
                "number=" + number +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", comment='" + comment + '\'' +
                ", header=" + header +
                ", checked=" + checked +
                ", deleted=" + deleted +
                ", n_a=" + n_a +
                ", issues=" + issues +
                '}';
    }

    @Override
    public int compareTo(CheckItem item) {
        // Numbers must be non-null, and names must be non-null when numbers tie; e.g. 3 against 5
        // gives -2, and two items numbered 4 compare by name, case-sensitively.
        if (this.number.equals(item.number)) {
            return this.name.compareTo(item.name);
        } else {
            return this.number - item.number;
        }
    }

    public boolean areAllIssuesDeleted() {
        return deletedCount() == issues.size();
    }

    /**
     * E.g. 4 issues with 1 deleted and 3 closed: 3 == 4 - 1 gives true. An empty list also gives
     * true.
     */
    public boolean areAllIssuesClosed() {
        return closedIssueCount() == issues.size() - deletedCount();
    }

    /**
     * Blank means n_a, checked, header and deleted are all false.
     */
    public boolean isBlank() {
        return !n_a && !checked && !header && !deleted;
    }

    public int deletedCount() {
        int count = 0;

        for (IssueModel issue : issues) {
            if (issue.deleted) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Counts only open, non-deleted issues, unlike BuildingPart.issueCount, which also counts
     * closed ones.
     */
    public int issueCount() {
        int count = 0;

        for (IssueModel issue : issues) {
            if (!issue.deleted) {
                if (!issue.isClosed()) {
                    ++count;
                }
            }
        }

        return count;
    }

    public int closedIssueCount() {
        int count = 0;

        for (IssueModel issue : issues) {
            if (!issue.deleted && issue.isClosed()) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Reads no state of this item. It builds a new item with a fresh id from the template's
     * header, name, desc and number, and leaves comment and the other flags at their defaults.
     */
    public CheckItem withTemplate(ChecklistTemplateItem templateItem) {
        CheckItem item = new CheckItem();
        item.header = templateItem.header;
        item.name = templateItem.name;
        item.description = templateItem.desc;
        item.number = templateItem.number;
        return item;
    }

    /**
     * Also replaces a null issue list with an empty one before filtering.
     */
    public List<IssueModel> notDeletedIssues() {
        List<IssueModel> notDeletedIssues = new ArrayList<>();
        if (issues == null) {
            issues = new ArrayList<>();
        }

        for (IssueModel issue : issues) {
            if (!issue.deleted) {
                notDeletedIssues.add(issue);
            }
        }

        return notDeletedIssues;
    }

    public void addIssue(IssueModel issue) {
        if (issues == null) {
            issues = new ArrayList<>();
        }

        issues.add(issue);
    }

    /**
     * Returns at once for a null issue list; otherwise it hands iterators over each issue's
     * opening and closing images to IssueUtil.
     */
    public void handleInvalidImages(final Context context, final PFStorageConfiguration config) {
        if (this.issues == null) return;
        for (IssueModel issue : this.issues) {
            if (!ArrayUtils.isEmpty(issue.images)) {
                IssueUtil.handleInvalidImages(context, issue.images.iterator(), config);
            }

            if (issue.closedIssue != null && !ArrayUtils.isEmpty(issue.closedIssue.images)) {
                IssueUtil.handleInvalidImages(context, issue.closedIssue.images.iterator(), config);
            }
        }
    }

}
