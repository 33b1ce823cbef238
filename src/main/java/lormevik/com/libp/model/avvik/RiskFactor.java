package lormevik.com.libp.model.avvik;

import androidx.annotation.NonNull;

import java.util.List;

import lormevik.com.libp.utils.LormevikColor;

/**
 * Json model of the information that holds for a risk assessment form
 */
public class RiskFactor {

    public enum Risk {
        NO_RISK, LOW_RISK, MEDIUM_RISK, HIGH_RISK
    }

    /**
     * Whether the risk factor is active or not
     */
    public Boolean status = false;

    /**
     * Description of the risk factor
     */
    public String description;

    /**
     * The risk associated with the risk factor
     */
    public Risk risk;

    /**
     * Plan of what to do for the risk
     */
    public String plannedActions;

    /**
     * A possible list of risk factors to fill in
     */
    public List<RiskFactor> subFactors;

    /**
     * Comment
     */
    public String comment;

    /**
     * status must be non-null, because unboxing a null Boolean throws; the same holds for
     * statusColor and isExpanded.
     */
    @NonNull
    public String statusText() { return status ? "Ja" : "Nei"; }

    // ARGB colour for the active and the inactive state
    public int statusColor() {
        return status
                ? LormevikColor.RED
                : LormevikColor.GREEN; }

    public boolean hasRiskFactor() {
        // True only for a non-null, non-empty subFactors list.
        return subFactors != null && subFactors.size() > 0;
    }

    /**
     * Update the values of risk factors with the values fetched from other risk factor
     * @param riskFactor Another risk factor
     */
    public void updateValues(@NonNull RiskFactor riskFactor) {
        // Copies every field except subFactors, which keeps its current value.
        description = riskFactor.description;
        plannedActions = riskFactor.plannedActions;
        risk = riskFactor.risk;
        status = riskFactor.status;
        comment = riskFactor.comment;
    }

    @Override
    public String toString() {
        return "RiskFactor{" +
                "status=" + status +
                ", description='" + description + '\'' +
                ", risk=" + risk +
                ", plannedActions='" + plannedActions + '\'' +
                ", subFactors=" + subFactors +
                ", comment='" + comment + '\'' +
                '}';
    }

    public void setState(boolean state) { this.status = state; }

    public boolean isExpanded() {
        // Expanded only while the factor is active and has sub factors to show.
        return status && hasRiskFactor();
    }
}
