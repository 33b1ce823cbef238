/*
 * Holds color int constants and maps a severity to one of them. The text HIGH, MEDIUM or LOW, or
 * the level 3, 2 or 1, gives RED, ORANGE or YELLOW, and any other value gives GREEN.
 */
package lormevik.com.libp.utils;

public class LormevikColor {
    public static int CLEAR;
    public static final int WHITE = -1;
    public static final int BLACK = -16777216;
    public static final int GREEN = -6697094;
    public static final int BLUE = -11958553;
    public static int BLUE2 = -13074699;
    public static final int YELLOW = -202882;
    public static final int ORANGE = -488908;
    public static final int RED = -955541;
    public static final int LIGHT_GRAY = -1185821;

    /**
     * A null severity string makes the switch throw NullPointerException; unknown strings give
     * GREEN.
     */
    public static int fromSeverity(String severity) {
        switch (severity){
            case "HIGH":
                return RED;
            case "MEDIUM":
                return ORANGE;
            case "LOW":
                return YELLOW;
            default:
                return GREEN;
        }
    }
    /**
     * Level 0, negative levels and levels above 3 all give GREEN.
     */
    public static int fromSeverity(int severity) {
        switch (severity){
            case 3:
                return RED;
            case 2:
                return ORANGE;
            case 1:
                return YELLOW;
            default:
                return GREEN;
        }
    }
}
