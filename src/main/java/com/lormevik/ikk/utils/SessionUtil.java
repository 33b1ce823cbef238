/*
 * Keeps the login session in the default shared preferences and moves the user between app screens
 * and the login screen. storeLogin saves the token, username and server, and hasToken reads the
 * token back. resume and the confirmed logout dialog both end in sendUserBackToLoginActivity,
 * which clears stored and in-memory state through APIManager and the caller's SessionManager
 * before starting LoginActivity. isConnectedOrConnecting reports whether any network is active.
 */
package com.lormevik.ikk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.bugsnag.android.Bugsnag;
import com.lormevik.ikk.Constants;
import com.lormevik.ikk.R;
import com.lormevik.ikk.activity.LoginActivity;
import com.lormevik.ikk.server.APIManager;

import lormevik.com.libp.activity.PFAppCompatActivity;
import lormevik.com.libp.config.PFConfiguration;
import lormevik.com.libp.utils.VersionHelper;

public class SessionUtil {
    /**
     * Preference key for the session token.
     */
    static final String TOKEN = "com.lormevik.ikk.token";
    public static String TAG = "SessionUtil";
    /**
     * Returns "" when no token has been stored.
     */
    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(TOKEN, "");
    }

    /**
     * apply updates the in-memory preferences at once and writes them to disk in the background,
     * so the reads below already see the new username.
     */
    public static void storeLogin(String username, String tokenStr, String server, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit()
                .putString(TOKEN, tokenStr)
                .putString(Constants.USER_NAME, username)
                .putString(Constants.BASE_URL, server)
                .apply();

        // Bugsnag.setUser takes id, email and name; the id is left empty and the stored username
        // goes in both other slots.
        Bugsnag.setUser("",
                sharedPreferences.getString(Constants.USER_NAME,""),
                sharedPreferences.getString(Constants.USER_NAME,""));

    }

    /**
     * Trimming makes a whitespace-only token count as no token.
     */
    public static Boolean hasToken(Context ctx) {
        return !getToken(ctx).trim().isEmpty();
    }


    /**
     * Implemented by callers to drop their own session data when the user is sent back to login.
     */
    public interface SessionManager {
        void clearState();
    }

    /**
     * State is cleared before LoginActivity starts, and the current activity is finished so Back
     * cannot return to a screen without a session.
     */
    public static void sendUserBackToLoginActivity(Activity currentActivity,
                                                   SessionManager sessionManager) {
        Bugsnag.leaveBreadcrumb(TAG  + ": sendUserBackToLoginActivity");
        loggOut(currentActivity, sessionManager);
        Intent intent = new Intent()
                .setClass(currentActivity, LoginActivity.class);
        currentActivity.startActivity(intent);
        currentActivity.finish();
    }

    private static void loggOut(Context context, SessionManager sessionManager) {
        Bugsnag.leaveBreadcrumb(TAG + ": clearPreferences");
        cleanup(context, sessionManager);
    }

    /**
     * Stored preferences are cleared through APIManager first, then the caller's in-memory state.
     */
    private static void cleanup(Context context, SessionManager sessionManager) {
        Bugsnag.leaveBreadcrumb(TAG + ": cleanup");
        APIManager.clearPreferences(context);
        sessionManager.clearState();
    }

    /**
     * Meant for an activity's resume step: without a token the user is sent to login, otherwise
     * the activity is resumed with a configuration built from the class name and the app version.
     */
    public static void resume(Activity activity, String className, SessionManager sessionManager) {
        if (!hasToken(activity)) {
            sendUserBackToLoginActivity(activity, sessionManager);
        } else {
            PFConfiguration config = new PFConfiguration(
                    className,
                    Constants.USER_NAME,
                    VersionHelper.versionString(activity)
            );
            PFAppCompatActivity.resumeContext(activity, config);
        }
    }

    /**
     * Logging out needs a confirmation; only the positive button acts, and cancel just closes the
     * dialog.
     */
    public static void logout(final Activity activity, final SessionManager sessionManager) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SessionUtil.sendUserBackToLoginActivity(activity,sessionManager);
            }
        });
        alert.setNegativeButton(R.string.dialog_negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });
        alert.setMessage(activity.getString(R.string.message_logg_out));
        alert.setTitle(R.string.logg_out_dialog_title);
        AlertDialog dlg = alert.create();
        // Skips showing the dialog on an activity that is finishing, since a window cannot be
        // attached to an activity that is going away.
        if (!activity.isFinishing()) {
            dlg.show();
        }
    }

    public static boolean isConnectedOrConnecting(Activity activity) {
        ConnectivityManager connMgr = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
}
