/*
 * Carries a change request's contracting authority: a business user reference plus a free-text
 * alternative.
 */
package lormevik.com.libp.model.routine.changerequest;

import lormevik.com.libp.model.common.BusinessUserJson;

public class ChangeRequestContractingAuthorityJson {
    public Long businessUserId;
    public BusinessUserJson businessUser;
    public String alternative;
}
