package lormevik.com.libp.utils;

public class StringUtils {
    /**
     * True for null and for "". Whitespace is not trimmed, so " " is not empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * A null value gives "".
     */
    public static String notNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Two nulls are equal; null and "" are not.
     */
    public static boolean safeEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The value's toString, or "" for null. For example, BigDecimal 1.50 gives "1.50".
     */
    public static String describeValue(Object value) {
        return value == null ? "" : value.toString();
    }
}
