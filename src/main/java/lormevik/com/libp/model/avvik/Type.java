/*
 * Holds five independent flags: accident, incident, danger, injury and other.
 */
package lormevik.com.libp.model.avvik;

public class Type {

    public boolean accident;
    public boolean incident;
    public boolean danger;
    public boolean injury;
    public boolean other;

    /**
     * Sets every flag false, which the Java field defaults already give.
     */
    public Type() {
        incident = false;
        accident = false;
        injury = false;
        danger = false;
        other = false;
    }

    /**
     * The parameter order differs from the field order: incident comes before accident, so
     * swapping those two arguments swaps the flags.
     */
    public Type(boolean incident, boolean accident, boolean injury, boolean danger, boolean other) {
        this.incident = incident;
        this.accident = accident;
        this.injury = injury;
        this.danger = danger;
        this.other = other;
    }
}
