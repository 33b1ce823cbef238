package lormevik.com.libp.model.common.webhotel;

/**
 * An element of the web hotel's file system: a folder or a file. Its id matches the id of the
 * ContainerStructure that holds a folder's contents.
 */
public class FSElement {

    public String id;

    public String name;

    public String description;

    public long size;

    public boolean directory;

    public boolean isDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        return "FSElement{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", size=" + size +
                ", directory=" + directory +
                '}';
    }
}
