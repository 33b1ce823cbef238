/*
 * Bundles the user, the set of accessible module names and the employee info into one serializable
 * object. It can be built whole through the three-argument constructor, or built empty and then
 * filled through the setters.
 */
package com.pelravia.integrator.mobile.protocol;

import com.pelravia.integrator.mobile.protocol.employee.XEmployeeInfo;
import com.pelravia.integrator.mobile.protocol.user.XUser;

import java.io.Serializable;
import java.util.Set;

/**
 * Represents a mobile session.
 */
public class XSession implements Serializable {

    private XUser user;
    /**
     * Stored by reference as given, so later changes to the caller's set show through
     * getAccessibleModules; a null set is kept as null.
     */
    private Set<String> accessibleModules;
    private XEmployeeInfo employee;

    public XSession() {
    }

    public XSession(XUser user, Set<String> accessibleModules, XEmployeeInfo employee) {
        this.user = user;
        this.accessibleModules = accessibleModules;
        this.employee = employee;
    }

    public XUser getUser() {
        return user;
    }

    public void setUser(XUser user) {
        this.user = user;
    }

    public Set<String> getAccessibleModules() {
        return accessibleModules;
    }

    public void setAccessibleModules(Set<String> accessibleModules) {
        this.accessibleModules = accessibleModules;
    }

    public XEmployeeInfo getEmployee() {
        return employee;
    }

    public void setEmployee(XEmployeeInfo employee) {
        this.employee = employee;
    }
}
