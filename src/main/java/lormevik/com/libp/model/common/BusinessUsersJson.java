/*
 * Wraps a list of business user records in one object.
 */
package lormevik.com.libp.model.common;

import java.util.List;

public class BusinessUsersJson {

    public List<BusinessUserJson> list;
}
