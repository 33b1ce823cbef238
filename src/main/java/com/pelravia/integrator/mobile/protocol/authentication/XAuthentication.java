package com.pelravia.integrator.mobile.protocol.authentication;

import java.io.Serializable;

/**
 * The user's credentials in the login body, written by Gson as "userName" and "password".
 */
public class XAuthentication implements Serializable {

    private String userName;
    private String password;

    public XAuthentication(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
