package lormevik.com.libp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionHelper {
    /**
     * The app's versionName from its package info, or "" when the package cannot be found.
     */
    public static String versionString(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The prefix followed directly by the versionName, for example "IKK ver. 2.1".
     */
    public static String versionString(String prefix, Context context) {
        return prefix + versionString(context);
    }
}
