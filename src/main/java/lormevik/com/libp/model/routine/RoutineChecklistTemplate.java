/*
 * Named checklist template holding an ordered list of items. The constructor starts it with an
 * empty item list and an empty description, so callers can append items at once.
 */
package lormevik.com.libp.model.routine;

import java.util.ArrayList;
import java.util.List;

public class RoutineChecklistTemplate {
    public String name;
    public String description;
    public int type;
    public List<ChecklistTemplateItem> items;

    public RoutineChecklistTemplate(String name) {
        this.name = name;
        this.items = new ArrayList<>();
        this.description = "";
    }

    @Override
    public String toString() {
        // The printed label reads ChecklistTemplateModel, not the class name. Each item prints
        // through ChecklistTemplateItem.toString.
        return "ChecklistTemplateModel{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", type=" + type +
                ", items=" + items +
                '}';
    }
}
