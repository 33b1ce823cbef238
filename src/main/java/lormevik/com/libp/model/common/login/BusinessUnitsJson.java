/*
 * Wraps a list of business unit records in one object.
 */
package lormevik.com.libp.model.common.login;

import java.util.List;

public class BusinessUnitsJson {

    public List<BusinessUnitJson> list;
}
