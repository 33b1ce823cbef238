/*
 * Models one building part with its issues, checklists, measurements and child parts, which
 * together form a tree. The counting methods split direct issues into deleted, open and closed.
 * sort orders the checklists and then, recursively, the child parts by name. The other methods
 * give generated ids to new checklists and walk the image lists of direct issues and checklist
 * items.
 */
package lormevik.com.libp.model.ikk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lormevik.com.libp.adapter.NamedSection;
import lormevik.com.libp.config.PFStorageConfiguration;
import lormevik.com.libp.utils.ArrayUtils;
import lormevik.com.libp.utils.IssueUtil;
import lormevik.com.libp.utils.PFUUID;

public class BuildingPart implements NamedSection {

    /**
     * Shared case-insensitive name order used for child parts, so their names must be non-null.
     */
    public static Comparator<BuildingPart> comparator = new Comparator<BuildingPart>() {
        public int compare(final BuildingPart b1, final BuildingPart b2) {
            return b1.name.compareToIgnoreCase(b2.name);
        }
    };

    public Long id;
    public String name;
    public String location;
    public String comment;
    public int buildingPartType;
    public int buildingPartStatus;
    public List<IssueModel> issues;
    public List<Checklist> checklists;
    public BuildingPartNetSystem netSystem;
    public List<BuildingPart> children;
    public String v_type;
    public Integer h_in;
    public Integer i_value;
    public Measurements measurements;
    public MeasurementsV2 measurementsV2;
    public boolean measurementsV2IsChanged;

    @Override
    public String toString() {
        return "BuildingPart{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", location='" + location + '\'' +
                ", comment='" + comment + '\'' +
                ", buildingPartType=" + buildingPartType +
                ", buildingPartStatus=" + buildingPartStatus +
                ", issues=" + issues +
                ", hasChecklists=" + checklists +
                ", netSystem='" + netSystem + '\'' +
                ", v_type='" + v_type + '\'' +
                ", children=" + children +
                ", h_in=" + h_in +
                ", i_value=" + i_value +
                ", measurements=" + measurements +
                ", measurementsV2=" + measurementsV2 +
                '}';
    }

    /**
     * Needs a non-null issue list; an empty list counts as all deleted, since 0 equals 0.
     */
    public boolean areAllIssuesDeleted() {
        return deletedCount() == issues.size();
    }

    /**
     * Compares non-deleted closed issues with the non-deleted ones. An empty list gives true.
     */
    public boolean areAllIssuesClosed() {
        // E.g. 5 issues with 1 deleted and 4 closed: 4 == 5 - 1, so the result is true. The issue
        // list must be non-null.
        return closedIssueCount() == issues.size() - deletedCount();
    }

    /**
     * Iterates issues directly, so a null list throws here, unlike issueCount.
     */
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
     * Counts non-deleted issues whether open or closed, and returns 0 for a null list.
     */
    public int issueCount() {
        int count = 0;

        if (issues != null) {
            for (IssueModel issue : issues) {
                if (!issue.deleted) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Closed here means a non-null closedIssue, not the isClosed() check that CheckItem uses.
     */
    public int closedIssueCount() {
        int count = 0;

        for (IssueModel issue : issues) {
            if (!issue.deleted) {
                if (issue.closedIssue != null) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Only checklists without an id get new ids, and then only their items that lack one. Items of
     * a checklist that already has an id are left alone, even when their own id is null.
     */
    public void giveLocallyCreatedContentId() {
        if (checklists == null) {
            return;
        }

        for (Checklist checklist : checklists) {

            if (checklist.id == null) {

                checklist.id = PFUUID.genId();

                if (checklist.items == null) {
                    continue;
                }

                for (CheckItem item : checklist.items) {

                    if (item.id == null) {
                        item.id = PFUUID.genId();
                    }
                }
            }
        }
    }

    /**
     * Checklist order is delegated to Checklist.sort for this part only; the recursion below sorts
     * child parts but not the children's checklists.
     */
    public void sort() {
        Checklist.sort(checklists);
        sortBuildingParts();
    }

    /**
     * Returns at a leaf, so the recursion stops at parts whose children list is null or empty.
     */
    private void sortBuildingParts() {
        if (!isParent()) {
            return;
        }

        Collections.sort(children, comparator);

        for (BuildingPart bpart : children) {
            bpart.sortBuildingParts();
        }
    }

    @Override
    public String name() {
        return name;
    }

    /**
     * Collects non-deleted issues from every checklist item first, then from the part's own list,
     * so item issues come before direct ones. It replaces a null issues list with an empty one as
     * a side effect, and checklist items and their issue lists must be non-null.
     */
    public List<IssueModel> notDeletedIssues() {
        List<IssueModel> notDeletedIssues = new ArrayList<>();
        if (issues == null) {
            issues = new ArrayList<>();
        }

        if (checklists != null) {
            for (Checklist checklist : checklists) {
                for (CheckItem item : checklist.items) {
                    for (IssueModel issueModel : item.issues) {
                        if (!issueModel.deleted) {
                            notDeletedIssues.add(issueModel);
                        }
                    }
                }
            }
        }

        for (IssueModel issue : issues) {
            if (!issue.deleted) {
                notDeletedIssues.add(issue);
            }
        }

        return notDeletedIssues;
    }

    /**
     * Creates the list on the first add.
     */
    public void addIssue(IssueModel issue) {
        if (issues == null) {
            issues = new ArrayList<>();
        }

        issues.add(issue);
    }

    public boolean hasChecklist(Checklist checklist) {
        return checklists != null && checklists.contains(checklist);
    }

    public boolean isNetSystemSet() {
        return netSystem != null;
    }

    public boolean isParent() {
        return children != null && !children.isEmpty();
    }

    /**
     * A null, zero or negative id counts as locally made; e.g. id 0 or -3 gives true.
     */
    public boolean madeLocally() {
        return id == null || id <= 0;
    }

    public boolean hasChecklists() {
        return !ArrayUtils.isEmpty(checklists);
    }

    public boolean hasId() {
        return id != null;
    }

    /**
     * Hands iterators over each image list to IssueUtil: the opening and closing images of direct
     * issues first, then each item of every checklist that has items.
     */
    public void handleInvalidImages(final Context context, final PFStorageConfiguration config) {
        if (!ArrayUtils.isEmpty(issues)) {
            for (IssueModel issue : issues) {
                if (!ArrayUtils.isEmpty(issue.images)) {
                    IssueUtil.handleInvalidImages(context, issue.images.iterator(), config);
                }

                if (issue.closedIssue != null && !ArrayUtils.isEmpty(issue.closedIssue.images)) {
                    IssueUtil.handleInvalidImages(context, issue.closedIssue.images.iterator(), config);
                }
            }
        }

        if (!hasChecklists()) {
            return;
        }

        for (Checklist checklist : checklists) {
            if (!checklist.hasItems()) {
                continue;
            }

            for (CheckItem item : checklist.items) {
                item.handleInvalidImages(context, config);
            }
        }
    }

    /**
     * Valid needs an id plus at least one measurements version; e.g. id 7 with only measurementsV2
     * set is valid.
     */
    public boolean isValid() {
        return hasId() && (measurements != null || measurementsV2 != null);
    }

}
