/*
 * Holds one user's id, its business unit id and person details.
 */
package lormevik.com.libp.model.common;

public class BusinessUserJson {

    public long businessUnitId;

    public long id;

    public PersonJson person;
}
