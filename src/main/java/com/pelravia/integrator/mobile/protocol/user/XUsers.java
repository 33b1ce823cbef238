/*
 * Serializable wrapper that stores and returns the given user list itself, without copying it.
 */
package com.pelravia.integrator.mobile.protocol.user;

import java.io.Serializable;
import java.util.List;

public class XUsers implements Serializable {

    private final List<XUser> users;

    public XUsers(List<XUser> users) {
        this.users = users;
    }

    public List<XUser> getUsers() {
        return users;
    }
}
