package lormevik.com.libp.model.avvik;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

public class ProcedureCheckItemModel implements Comparable<ProcedureCheckItemModel> {

    public Integer number;

    public Long id;
    
    public String name;
    
    public String comment; // note from user
    
    public boolean header;

    public boolean checked;
    
    public boolean deleted;

    public boolean n_a; // not applicable

    public List<Issue> issues;

    @Override
    public String toString() {
        return "CheckItem{" +
                "number=" + number +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", comment='" + comment + '\'' +
                ", header=" + header +
                ", checked=" + checked +
                ", deleted=" + deleted +
                ", n_a=" + n_a +
                ", issues=" + issues +
                '}';
    }

    /**
     * Orders by number ascending, an item without a number first, and falls back to name when the
     * numbers are equal, including when both are null; e.g. numbers 3 and 5 give -2.
     */
    @Override
    public int compareTo(@NonNull ProcedureCheckItemModel checkItem) {
        return Objects.equals(number, checkItem.number)
                ? name.compareTo(checkItem.name)
                : number == null ? -1 : checkItem.number == null ? 1 : (number
                    - checkItem.number);
    }

    /**
     * Tells whether the issues connected to a checklist item are all closed.
     * @return only if all issues of the checklist item are closed
     */
    public boolean areAllIssuesClosed() {
        // Also true when there are no issues, since 0 equals 0; issues must not be null.
        return closedIssueCount() == issues.size();
    }

    /**
     * Tells if everything is blank
     * @return everything is blank for this PCIM
     */
    public boolean isBlank() {
        // Blank means none of the four flags is set; comment and issues do not count.
        return !n_a
                && !checked
                && !header
                && !deleted; // comment is not required.
    }

    /**
     * issues must be non-null here and in closedIssueCount.
     */
    public int issueCount() {
        return issues.size();
    }

    public int closedIssueCount() {
        int i = 0;
        for (Issue issue : this.issues) {
            if(issue.isClosed()) ++i;
        }
        return i;
    }

}
