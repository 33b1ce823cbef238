/*
 * Plain data holder for one entry of a checklist template, with a header flag and a number;
 * toString prints only id, name, description and header.
 */
package lormevik.com.libp.model.ikk;

public class ChecklistTemplateItem {
    public long id;
    public String name;
    public String description;
    public boolean header;
    public int number;

    public String desc;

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
