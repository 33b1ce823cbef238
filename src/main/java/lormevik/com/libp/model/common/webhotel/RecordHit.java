/*
 * Adds a url and an extension to a file-system element and converts it into a routine document.
 */
package lormevik.com.libp.model.common.webhotel;

import lormevik.com.libp.model.routine.RoutineDocument;

public class RecordHit extends FSElement {

    public String url;

    public String extension;

    @Override
    public String toString() {
        return "RecordHit{" +
                "url='" + url + '\'' +
                ", extension='" + extension + '\'' +
                ", '" + super.toString() + "'" +
                '}';
    }

    /**
     * Passes name, description, url and size in that order; name, description and size are
     * inherited from the parent class.
     */
    public RoutineDocument toPFDoc() {
        return new RoutineDocument(
                this.name,
                this.description,
                this.url,
                this.size
        );
    }
}
