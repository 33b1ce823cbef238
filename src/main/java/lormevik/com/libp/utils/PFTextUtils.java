/*
 * Negation of TextUtils.isEmpty: true for non-null, non-empty text.
 */
package lormevik.com.libp.utils;

import android.text.TextUtils;

public class PFTextUtils {
    public static boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }
}
