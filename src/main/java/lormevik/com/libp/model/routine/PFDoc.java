/*
 * Reference to one stored document by uuid, file name and two ids. It is used as the element type
 * of the docs lists in IssueModel and NewClosedIssueCommand.
 */
package lormevik.com.libp.model.routine;

public class PFDoc {
    public String uuid;
    public String filename;
    public Long id;
    public Long rdid;

    @Override
    public String toString() {
        return "PFDoc{" +
                "uuid='" + uuid + '\'' +
                ", filename='" + filename + '\'' +
                ", id=" + id +
                ", rdid=" + rdid +
                '}';
    }
}
