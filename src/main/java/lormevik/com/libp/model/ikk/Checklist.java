/*
 * Checklist model holding a named list of CheckItem entries, built either from a bare name or from
 * a ChecklistTemplateModel whose items each become a CheckItem through withTemplate. The sign of
 * id decides its origin: madeLocally reports a negative id, and discardLocalIdentifier clears such
 * an id. The static sort first orders each checklist's own items with CheckItemsComparable, then
 * orders the checklists themselves by name, ignoring case.
 */
package lormevik.com.libp.model.ikk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lormevik.com.libp.utils.ArrayUtils;
import lormevik.com.libp.utils.PFUUID;

public class Checklist {

    /**
     * id
     * Should be considered as positive ( 0 to ...)/
     * A local created one is negative ( -1, -2, ...)
     */
    public Long id;

    public String name;

    public String description;

    public List<CheckItem> items;

    public boolean deleted;

    public boolean done;

    public Checklist(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Checklist{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", items=" + items +
                ", deleted=" + deleted +
                ", done=" + done +
                '}';
    }

    /**
     * A null id counts as not local; for example id -2 gives true, while 0 and 5 give false.
     */
    public boolean madeLocally() {
        if ( id == null) {
            return false;
        }
        return id < 0;
    }

    /**
     * Only items whose issues list is non-null and whose issueCount is above zero count, and a
     * null items list yields false.
     */
    public boolean hasIssues() {
        if ( items != null ) {
            for ( CheckItem item : items ) {
                if ( item.issues != null && item.issueCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The template's items list must be non-null because it is iterated without a check; check
     * items keep the template's order, and id takes whatever PFUUID.genId returns.
     */
    public Checklist(ChecklistTemplateModel checklistTemplateModel) {
        this( checklistTemplateModel.name );
        this.description = checklistTemplateModel.description;
        this.items = new ArrayList<>();
        this.id = PFUUID.genId();

        for ( ChecklistTemplateItem item : checklistTemplateModel.items ) {
           CheckItem  checkItem =  new CheckItem().withTemplate(item);
           items.add(checkItem);
        }
    }

    public void sortChecklItem() {
        if ( this.items == null) {
            return;
        }
         Collections.sort(this.items, new CheckItemsComparable());
    }

    /**
     * Builds a new list on each call, so changing it does not touch items; a null items list gives
     * an empty list.
     */
    public List<CheckItem> visibleItems() {
        List<CheckItem> review = new ArrayList<CheckItem>();
        if ( items != null) {
            for( CheckItem item : this.items) {
                if (!item.deleted) {
                  review.add( item);
                }
            }
        }
        return review;
    }

    public static class ChecklistsComparable implements Comparator<Checklist> {
        @Override
        public int compare(Checklist lhs, Checklist rhs) {
            // Throws if either name is null; case is ignored, so "b" and "B" compare as equal.
            return lhs.name.compareToIgnoreCase( rhs.name);
        }
    }

    /**
     * Lists that ArrayUtils.isEmpty rejects are left alone; the items inside each checklist are
     * sorted before the outer list is reordered in place.
     */
    public static void sort( List<Checklist> list ) {
        if ( ArrayUtils.isEmpty( list)) {
            return;
        }
        for ( Checklist checklist : list) {
            checklist.sortChecklItem();
        }
        Collections.sort(list, new ChecklistsComparable());
    }

    public boolean hasItems() {
        return !ArrayUtils.isEmpty(this.items);
    }


    /**
     * Only negative ids are cleared, so positive ids and null stay as they are.
     */
    public void discardLocalIdentifier() {
        if ( madeLocally()) {
              this.id = null;
        }
    }
}
