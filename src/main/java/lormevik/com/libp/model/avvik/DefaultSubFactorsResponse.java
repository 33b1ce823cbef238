/*
 * Wraps a list of default risk factors in one object.
 */
package lormevik.com.libp.model.avvik;

import java.util.List;

public class DefaultSubFactorsResponse {

    public List<RiskFactor> defaultRiskFactors;
}
