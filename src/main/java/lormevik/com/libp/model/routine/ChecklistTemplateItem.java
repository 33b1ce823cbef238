/*
 * Mutable record for one checklist template entry, created with no values and filled in field by
 * field by its user.
 */
package lormevik.com.libp.model.routine;

public class ChecklistTemplateItem {
    public long id;
    public String name;
    public String description;
    public boolean header;
    public int number;

    public ChecklistTemplateItem() {

    }

    /**
     * The printed form leaves out number.
     */
    @Override
    public String toString() {
        return "ChecklistTemplateItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", header=" + header +
                '}';
    }
}
