/*
 * Holds an object with a level and an index, and instances order by index alone.
 */
package lormevik.com.libp.model.common;

public class TreeEntity implements Comparable<TreeEntity> {

    public Object object;
    public Integer level;
    public Integer index;

    public TreeEntity() {
    }

    @Override
    public String toString() {
        return "TreeEntity{" +
                "level=" + level +
                ", index=" + index +
                '}';
    }

    /**
     * Both indexes are unboxed, so neither may be null; e.g. index 2 against 5 gives -3, so this
     * sorts first.
     */
    @Override
    public int compareTo(TreeEntity entity) {
        return this.index - entity.index;
    }
}
