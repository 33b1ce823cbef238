/*
 * Groups the logged-in user, the employee information and the set of accessible module names.
 */
package lormevik.com.libp.model.common.login;

import com.pelravia.integrator.mobile.protocol.employee.XEmployeeInfo;
import com.pelravia.integrator.mobile.protocol.user.XUser;

import java.util.Set;

public class UserSession {

    public XUser user;

    public XEmployeeInfo employee;

    public Set<ModuleName> accessibleModules;
}
