// Stand-in for com.google.android.gms.common.api.Api (Google Play services base; no Play services app runs
// under Robolectric). Written from the app's callers: only a token passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
