// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services base; no Play services
// app runs under Robolectric). Written from the app's callers: only the SUCCESS code is used.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
