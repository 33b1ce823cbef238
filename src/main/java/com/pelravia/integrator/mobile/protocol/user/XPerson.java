package com.pelravia.integrator.mobile.protocol.user;

import java.io.Serializable;

/**
 * Contact details of a person. Any of them may be null.
 */
public class XPerson implements Serializable {

    private String nickName;
    private String fullName;
    private String email;
    private String phone;

    public String getNickName() {
        return nickName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
