/*
 * Plain data holder for a checklist template with a name, a description, an integer type and
 * ordered items, which Checklist's template constructor copies into check items.
 */
package lormevik.com.libp.model.ikk;

import java.util.List;

public class ChecklistTemplateModel {

    public String name;
    public String description;
    public int type;
    public List<ChecklistTemplateItem> items;

    @Override
    public String toString() {
        return "ChecklistTemplateModel{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", type=" + type +
                ", items=" + items +
                '}';
    }
}
