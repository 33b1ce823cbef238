package lormevik.com.libp.utils;

import android.util.Log;

public class FLog {
    /**
     * Writes a debug line to logcat.
     */
    public static void d(String aTag, String aMsg) {
        Log.d(aTag, aMsg);
    }
}
