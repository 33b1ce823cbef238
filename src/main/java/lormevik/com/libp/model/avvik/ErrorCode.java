/*
 * Carries an error code's id, description, reference and numeric type, and prints all four fields
 * from toString.
 */
package lormevik.com.libp.model.avvik;

public class ErrorCode {

    public long id;
    public String description;
    public String reference;
    public int errorCodeType;

    @Override
    public String toString() {
        return "ErrorCode{" +
                "id=" + id +
                ", description='" + description + '\'' +
                ", reference='" + reference + '\'' +
                ", errorCodeType=" + errorCodeType +
                '}';
    }
}
