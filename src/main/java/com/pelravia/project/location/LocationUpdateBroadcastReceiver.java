/*
 * Receives coordinate broadcasts and writes latitude and longitude into two text views, coloured
 * by whether the sender flagged the position as on site. install() registers it with the given
 * context and destroy() unregisters it, so each install needs exactly one destroy.
 */
package com.pelravia.project.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.widget.TextView;

public class LocationUpdateBroadcastReceiver extends BroadcastReceiver {

	private final Context context;
	private final TextView latitude;
	private final TextView longtitude;

	public LocationUpdateBroadcastReceiver(Context ctx, TextView latitude, TextView longtitude) {
		this.context = ctx;
		this.latitude = latitude;
		this.longtitude = longtitude;
	}

	public void install() {
		IntentFilter intentFilter = new IntentFilter();
		// Senders must use this class's fully qualified name as the intent action for their
		// broadcast to arrive here.
		String action = LocationUpdateBroadcastReceiver.class.getName();
		intentFilter.addAction(action);
		context.registerReceiver (this, intentFilter);
	}

	public void destroy() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		double lati = intent.getDoubleExtra("latitude", 0.0);
		double longt =  intent.getDoubleExtra("longtitude", 0.0);
		// Missing extras fall back to 0.0 coordinates and to on site.
		boolean onsite =  intent.getBooleanExtra("onsite", true);

		latitude.setText (String.valueOf(lati));
		longtitude.setText (String.valueOf(longt));
		latitude.setTextColor(onsite ? Color.parseColor ("#008000") : Color.parseColor("#AC3715"));
		longtitude.setTextColor(onsite ? Color.parseColor ("#008000") : Color.parseColor("#AC3715"));
	}

}
