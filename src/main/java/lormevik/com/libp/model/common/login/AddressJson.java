/*
 * Plain holder of a postal address: name, two lines, city, region and postal code.
 */
package lormevik.com.libp.model.common.login;

public class AddressJson {

    public String fullName;

    public String line1;

    public String line2;

    public String city;

    public String region;

    public String postalCode;
}
