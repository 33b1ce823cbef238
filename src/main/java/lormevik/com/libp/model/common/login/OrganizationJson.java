/*
 * Plain holder of an organization's name, email and phone strings.
 */
package lormevik.com.libp.model.common.login;

public class OrganizationJson {

    public String name;

    public String email;

    public String phone;
}
