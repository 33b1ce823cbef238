// Stand-in for com.google.android.gms.location.LocationListener (Google Play services location; no Play
// services app runs under Robolectric). Written from the app's callers.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
