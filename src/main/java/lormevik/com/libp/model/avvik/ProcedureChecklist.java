package lormevik.com.libp.model.avvik;

import java.util.Comparator;
import java.util.List;

/**
 * Json model of the response from the issue server for the needed information about a checklist
 */
public class ProcedureChecklist {

    /**
     * The id of the checklist
     */
    public Long id;
    
    /**
     * The name of the checklist
     */
    public String name;
    
    /**
     * A description of the checklist
     */
    public String description;
    
    /**
     * A list of checklist items
     */
    public List<ProcedureCheckItemModel> items;
    
    /**
     * Boolean value of the completion status of the user
     */
    public boolean done;

    public boolean deleted;

    /**
     * Returns if the checklist was made locally or not ( it is made locally if the
     * routine checklist has a negative id )
     */
    public boolean madeLocally() {
        return id != null
                && id < 0;
    }
    
    @Override
    public String toString() {
        return "RoutineChecklist{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", items=" + items +
                ", done=" + done +
                '}';
    }

    /**
     * True if any item has at least one issue; a null items list or a null issue list counts as
     * having none.
     */
    public boolean hasIssues() {
        if ( items != null ) {
            for (ProcedureCheckItemModel item : items) {

                if ( item.issues != null
                        && item.issueCount() > 0 )
                    return true;
            }
        }
        return false;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() { return description; }

    /**
     * Returns one more than the highest item number, or 0 when there are no items; e.g. numbers 1,
     * 4 and 2 give 5. items and every number must be non-null.
     */
    public int getNextNumber() {
        int out=0;
        for (ProcedureCheckItemModel item : items) {
            if ( item.number >= out )
                out = item.number+1;
        }
        return out;
    }

    public static class CheckItemsComparable implements Comparator<ProcedureCheckItemModel> {
        @Override
        public int compare(ProcedureCheckItemModel o1, ProcedureCheckItemModel o2) {
            return o1.number < o2.number
                    ? -1
                    : o1.number > o2.number ? 1 : 0;
        }
    }
}
