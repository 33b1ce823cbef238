/*
 * Immutable, serializable authentication result carrying a token, a result key, a localized
 * message, business units, a union and a session. Every field is set once in the constructor and
 * only read back through the getters.
 */
package com.pelravia.integrator.mobile.protocol.authentication;

import com.pelravia.integrator.mobile.protocol.XLocalizedMessage;
import com.pelravia.integrator.mobile.protocol.XSession;
import com.pelravia.integrator.mobile.protocol.unit.XUnion;
import com.pelravia.integrator.mobile.protocol.unit.XUnits;

import java.io.Serializable;

public class XAuthenticationResult implements Serializable {

    private final String token;
    private final XLocalizedMessage localizedMessage;
    private final String resultKey;
    private final XUnits businessUnits;
    private final XUnion union;
    private final XSession session;

    /**
     * Arguments are stored as passed with no null checks, so any of them, the token included, can
     * come back null from its getter. The parameter order puts resultKey after localizedMessage,
     * which is not the order of the getters.
     */
    public XAuthenticationResult(String token, XLocalizedMessage localizedMessage, String resultKey, XUnits businessUnits, XUnion union, XSession session) {
        this.token = token;
        this.localizedMessage = localizedMessage;
        this.resultKey = resultKey;
        this.businessUnits = businessUnits;
        this.union = union;
        this.session = session;
    }

    public String getToken() {
        return token;
    }

    public String getResultKey() {
        return resultKey;
    }

    public XLocalizedMessage getLocalizedMessage() {
        return localizedMessage;
    }

    public XUnits getBusinessUnits() {
        return businessUnits;
    }

    public XUnion getUnion() {
        return union;
    }

    public XSession getSession() {
        return session;
    }
}
