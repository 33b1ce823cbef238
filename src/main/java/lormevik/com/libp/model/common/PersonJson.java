/*
 * Plain holder of a person's name parts, contact details and full name.
 */
package lormevik.com.libp.model.common;

public class PersonJson {

    public String firstName;

    public String lastName;

    public String email;

    public String phoneNumber;

    public String fullName;
}
