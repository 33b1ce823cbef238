/*
 * Service that receives location updates and relates each new position to a project point, which
 * onCreate builds from the project perimeter's coordinates.
 */
package com.pelravia.project.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.google.android.gms.location.LocationListener;
import com.pelravia.integrator.mobile.protocol.common.XGpsCoordinates;
import com.pelravia.integrator.mobile.protocol.project.XProjectPerimeter;

public class ProjectLocationService extends Service implements LocationListener {

	private Location projectLocation;
	private Location currentLocation;
	private XProjectPerimeter projectPerimeter;

	@Override
	public IBinder onBind (Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate () {
		super.onCreate ();
		// The provider string only labels this fixed point; its position comes from the two
		// setters below.
		projectLocation = new Location("project-crew-registration");
		XGpsCoordinates coord = projectPerimeter.getCoordinates ();
		projectLocation.setLatitude (coord.getLatitude());
		projectLocation.setLongitude (coord.getLongitude());
	}

	@Override
	public void onLocationChanged (Location location) {
		currentLocation = location;
		currentLocation.distanceTo (projectLocation);
		projectPerimeter.getDistance ();
	}
}
