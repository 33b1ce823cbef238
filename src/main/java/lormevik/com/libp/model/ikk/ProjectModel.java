/*
 * Project with an id, a name, a hidden flag and a collection of its controls.
 */
package lormevik.com.libp.model.ikk;

import java.util.ArrayList;
import java.util.Collection;

public class ProjectModel  {

    public Long id;
    public String name;
    public boolean hidden;


    public Collection<Control> simpleControlModels;

    /**
     * Copies only id and name; hidden stays false, and controls start as a new empty list instead
     * of the source's list.
     */
    public ProjectModel(ProjectModel projectModel) {
        this.id = projectModel.id;
        this.name = projectModel.name;

        this.simpleControlModels = new ArrayList<>();
    }

    /**
     * Returns a new list on each call, so callers cannot change the stored collection through it.
     */
    public ArrayList<Control> getSimpleControlModels() {
        return new ArrayList<>( this.simpleControlModels);
    }

    @Override
    public String toString() {
        return "ProjectModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", simpleControlModels=" + simpleControlModels +
                '}';
    }
}
