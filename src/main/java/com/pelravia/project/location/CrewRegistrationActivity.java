/*
 * Shows a screen of two stacked text views that a broadcast receiver fills with the latest
 * coordinates, and passes the permission-request result on to LocationPermissions. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
 * activity.
 */
package com.pelravia.project.location;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CrewRegistrationActivity extends AppCompatActivity {

	private LocationPermissions locationPermissions;
	private LocationUpdateBroadcastReceiver locationUpdateBroadcastReceiver;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		locationPermissions = new LocationPermissions (this);
		// The receiver writes the broadcast coordinates into these two views.
		TextView latitude = new TextView (this);
		TextView longtitude = new TextView (this);
		LinearLayout layout = new LinearLayout (this);
		layout.setOrientation (LinearLayout.VERTICAL);
		layout.addView (latitude);
		layout.addView (longtitude);
		setContentView (layout);
		locationUpdateBroadcastReceiver = new LocationUpdateBroadcastReceiver (this, latitude, longtitude);
		locationUpdateBroadcastReceiver.install();
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		// Only results carrying the request code that LocationPermissions uses are handled; any
		// other code is ignored.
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
		// Unregisters the receiver installed in onCreate; until then the context keeps holding it.
		locationUpdateBroadcastReceiver.destroy ();
	}
}
