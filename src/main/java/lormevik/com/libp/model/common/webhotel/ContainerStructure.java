/*
 * Describes a container listing: child containers and records keyed by string, element lists, the
 * container itself, and its url, id and an empty flag.
 */
package lormevik.com.libp.model.common.webhotel;

import java.util.List;
import java.util.Map;

public class ContainerStructure {

    public Map<String, FSElement> containers;

    public Map<String, RecordHit> records;

    public List<FSElement> elements;

    public String url;

    public String id;

    public boolean empty;

    public FSElement container;

    public List<FSElement> coordinates;

    public ContainerStructure() {
    }

    /**
     * Includes every field, so printing it also prints whole maps and lists through their own
     * toString.
     */
    @Override
    public String toString() {
        return "ContainerStructure{" +
                "containers=" + containers +
                ", records=" + records +
                ", elements=" + elements +
                ", url='" + url + '\'' +
                ", id='" + id + '\'' +
                ", empty=" + empty +
                ", container=" + container +
                ", coordinates=" + coordinates +
                '}';
    }
}
