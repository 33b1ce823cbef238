/*
 * Writes each message both to the debug log and as a Bugsnag breadcrumb prefixed with its tag.
 */
package lormevik.com.libp.utils;

import android.util.Log;

import com.bugsnag.android.Bugsnag;

public class PLog {
    public static String DEBUG = "DEBUG";

    public static void leaveBreadcrumb(String aTag, String aMsg) {
        Log.d(aTag, aMsg);
        Bugsnag.leaveBreadcrumb(aTag + ": " + aMsg);
    }
}
