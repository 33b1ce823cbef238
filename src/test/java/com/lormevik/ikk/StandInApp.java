package com.lormevik.ikk;

import android.os.Environment;
import android.preference.PreferenceManager;

import com.lormevik.ikk.utils.IKK;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as it runs against the stand-in server: the base-URL preference is set before IKK starts.
 */
public class StandInApp extends IKK {
    public static String baseUrl;

    @Override
    public void onCreate() {
        // As on a device, external storage is mounted: the app's files go to its own directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("com.lormevik.ikk.baseurl", baseUrl).commit();
        super.onCreate();
    }
}
