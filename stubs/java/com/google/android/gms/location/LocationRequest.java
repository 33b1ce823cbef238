// Stand-in for com.google.android.gms.location.LocationRequest (Google Play services location; no Play
// services app runs under Robolectric). Written from the app's callers. The stand-in fused API listens to
// every platform provider, so the priority changes nothing, and the interval is the platform's minimum
// time between updates.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
