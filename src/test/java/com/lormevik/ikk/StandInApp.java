package com.lormevik.ikk;

import android.preference.PreferenceManager;

import com.lormevik.ikk.utils.IKK;

/**
 * The app as it runs against the stand-in server: the base-URL preference is set before IKK starts.
 */
public class StandInApp extends IKK {
    public static String baseUrl;

    @Override
    public void onCreate() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("com.lormevik.ikk.baseurl", baseUrl).commit();
        super.onCreate();
    }
}
