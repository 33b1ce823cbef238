// Stand-in for com.google.android.gms.location.LocationServices (Google Play services location; no Play
// services app runs under Robolectric). Written from the app's callers.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
