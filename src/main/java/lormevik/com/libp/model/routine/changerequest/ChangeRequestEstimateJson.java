/*
 * Carries one change-request estimate: its measure, a textual value and whether that value is
 * known.
 */
package lormevik.com.libp.model.routine.changerequest;

public class ChangeRequestEstimateJson {
    public EstimateMeasure measure;
    public String value;
    public boolean known;
}
