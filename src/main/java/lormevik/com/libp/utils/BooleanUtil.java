/*
 * Null-tolerant Boolean helpers: notNull treats null as false, and safeEquals is true only for two
 * non-null equal values, so two nulls give false.
 */
package lormevik.com.libp.utils;

public class BooleanUtil {
	public static boolean notNull(Boolean value) {
		if (value == null) {
			return false;
		} else {
			return value.booleanValue();
		}
	}

    public static boolean safeEquals(Boolean a, Boolean b) {
        if (a == null && b == null)
            return false;
        else if (a == null)
            return false;
        else if (b == null)
            return false;
        else {
            return a.equals(b);
        }
    }
}
