package com.pelravia.project.location;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Registers the location update receiver for the activity's whole lifetime, from onCreate until
 * onDestroy.
 */
public class CrewRegistrationActivity extends AppCompatActivity {

	private LocationPermissions locationPermissions;
	private LocationUpdateBroadcastReceiver locationUpdateBroadcastReceiver;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		locationPermissions = new LocationPermissions (this);
		locationUpdateBroadcastReceiver = new LocationUpdateBroadcastReceiver (this, null, null);
		locationUpdateBroadcastReceiver.install();
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		// Only results tagged with the request code used by LocationPermissions are handled here.
		if (requestCode == LocationPermissions.ALL_PERMISSIONS_RESULT) {
			locationPermissions.validate ();
		}
	}
	
	@Override
	protected void onResume () {
		super.onResume ();
	}
	
	@Override
	protected void onDestroy () {
		super.onDestroy();
		// Unregisters the receiver installed in onCreate, so each install is paired with exactly
		// one destroy.
		locationUpdateBroadcastReceiver.destroy ();
	}
}
