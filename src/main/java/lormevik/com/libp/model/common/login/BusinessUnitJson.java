/*
 * Groups a business unit's id with its organization, union and address.
 */
package lormevik.com.libp.model.common.login;

public class BusinessUnitJson {

    public OrganizationJson organization;

    public BusinessUnionJson businessUnion;

    public AddressJson address;

    public long id;
}
