/*
 * Null-tolerant helpers to print, parse and compare BigDecimal values.
 */
package lormevik.com.libp.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {


	private static String TAG = "BigDecimalUtil";

	/**
	 * A null value makes toString throw, which is caught here and turned into an empty string.
	 */
	public static String notNullString(BigDecimal value) {
		try {
			return value.toString();
		} catch (NullPointerException e) {
			return "";
		}
	}

    public static BigDecimal stringToBigDecimal(String s) {
        // Null or empty input gives null, and "1,5" parses as 1.5; whitespace-only input such as "
        // " passes this check, trims to empty and fails to parse, so it gives zero like any other
        // unparseable text.
        if (s == null || s.length() <= 0) {
            return null;
        }

        s = s.trim().replace(',', '.');
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            PLog.leaveBreadcrumb(TAG, e.toString());
            return BigDecimal.valueOf(0);
        }
    }
	
	public static boolean safeEquals(BigDecimal a, BigDecimal b) {
	    if (a == null && b == null)
	        return true;
	    else if (a == null)
	        return false;
	    else if (b == null)
	        return false;
	    else {
            // equals compares scale too, so 1.0 and 1.00 are unequal here.
            return a.equals(b);
        }
	}

}
