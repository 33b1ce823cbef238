package lormevik.com.libp.utils;

public class IntegerUtil {
    /**
     * Null becomes an empty string.
     */
    public static String notNull(Integer integer) {
        if (integer == null) {
            return "";
        } else {
            return integer.toString();
        }
    }

    /**
     * Tests if both values are null or if both have same value
     *
     * @param a First value
     * @param b Second value
     * @return boolean that indicates if they are same value
     */
    public static boolean safeEquals(Integer a, Integer b) {
        if (a == null && b != null) {
            return false;
        }
        if (a != null && b == null) {
            return false;
        }
        // Both values are null or both are non-null here. a == b handles the both-null case before
        // equals could be called on null.
        if (a == b || a.equals(b)) {
            return true;
        } else {
            return false;
        }
    }
}
