/*
 * Package-private holder of one string value, visible only inside this package.
 */
package lormevik.com.libp.model.common.login;

class OrganizationNumber {

    public String value;
}
