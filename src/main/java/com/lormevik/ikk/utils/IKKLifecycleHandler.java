/*
 * Activity lifecycle listener, registered in IKK.onCreate, that saves the open control to disk
 * each time an activity stops, unless an upload is running. It counts resumes and stops so each
 * stop can log whether every resumed activity has also stopped.
 */
package com.lormevik.ikk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import lormevik.com.libp.utils.PLog;

public class IKKLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static final String TAG =  "." + IKKLifecycleHandler.class.getSimpleName();

    /**
     * Both counters only grow. Equal values after a stop are logged as the app being backgrounded;
     * for example, 3 resumes and 3 stops logs true.
     */
    private int resumed;
    private int stopped;

    public IKKLifecycleHandler() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PLog.leaveBreadcrumb(TAG, "onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;
        PLog.leaveBreadcrumb(TAG, "application is being backgrounded: " + (resumed == stopped));
        saveToDisk();
    }

    private void saveToDisk() {
        IKK app = (IKK) IKK.getAppContext();
        // While IKK.isUploading is true nothing is saved; otherwise saveAllData reports its own
        // errors, so this callback never throws from a save.
        if (!app.isUploading) {
            IKKStorage.saveAllData(app);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
