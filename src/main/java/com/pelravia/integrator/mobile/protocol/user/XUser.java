package com.pelravia.integrator.mobile.protocol.user;

import java.io.Serializable;

/**
 * A user: the id and the person behind it.
 */
public class XUser implements Serializable {

    private long id;
    private XPerson person;

    public long getId() {
        return id;
    }

    public XPerson getPerson() {
        return person;
    }
}
