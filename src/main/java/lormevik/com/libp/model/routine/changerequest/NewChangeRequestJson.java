/*
 * Payload for a new change request, bundling its definition, estimates, contracting authority and
 * a list of recipient ids.
 */
package lormevik.com.libp.model.routine.changerequest;

import java.util.List;

import lormevik.com.libp.model.common.DefinitionJson;

public class NewChangeRequestJson {
    public DefinitionJson definition;
    public List<ChangeRequestEstimateJson> estimates;
    public ChangeRequestContractingAuthorityJson contractingAuthority;
    public List<Long> recipients;
}
