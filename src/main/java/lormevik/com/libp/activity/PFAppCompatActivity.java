/*
 * Pushes the app version, a context name and the stored user name into Bugsnag, reading the user
 * name from default shared preferences under the key the configuration gives. If Bugsnag throws
 * IllegalStateException, it is started and the same values are applied again.
 */
package lormevik.com.libp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bugsnag.android.Bugsnag;
import com.pelravia.universal.IntegratorActivity;

import lormevik.com.libp.config.PFConfiguration;

public class PFAppCompatActivity extends IntegratorActivity {
    /**
     * Sets necessary Bugsnag values.
     * Should be called from top-level activities.
     * @param context
     */
    public static void resumeContext(Context context, PFConfiguration configuration) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String contextSetting = configuration.contextName;
        String userNameKey = configuration.userName;
        // A missing key yields an empty user name rather than null.
        String currentUsername = prefs.getString(userNameKey, "");
        String version = configuration.version;

        try {
            configureBugsnag(version, contextSetting, currentUsername);
        } catch (IllegalStateException e) {
            // Bugsnag was not started, so let's "manually" start Bugsnag and try again
            Bugsnag.start(context);
            // A second IllegalStateException here is not caught and reaches the caller.
            configureBugsnag(version, contextSetting, currentUsername);
        }
    }

    private static void configureBugsnag(String version, String contextSetting, String userName) {
        Bugsnag.setUser(version, userName, userName);
        Bugsnag.setContext(contextSetting);
    }
}
