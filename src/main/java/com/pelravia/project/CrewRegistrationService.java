/*
 * Android bound service that tracks a crew member's daily sign-in for one project and signs them
 * out when their location leaves the project's registered areas. onStartCommand sets the project
 * and the API client, and may record a sign-in time. Clients reach the service through the binder
 * and call signIn, signOut, isSignedIn and withTracking. withTracking connects a GoogleApiClient;
 * onConnected reads the last location, runs the caller's runnable and requests updates, and each
 * onLocationChanged stores the fix and checks it against the project's locations. Sign-in times
 * are kept per project id and count only on the calendar day they were recorded, and every method
 * that uses project or projectApi needs onStartCommand to have run first.
 */
package com.pelravia.project;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.pelravia.backend.IntegratorApplication;
import com.pelravia.integrator.mobile.client.core.Failure;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.client.project.ProjectApi;
import com.pelravia.integrator.mobile.protocol.XGpsLocation;
import com.pelravia.integrator.mobile.protocol.common.XGpsCoordinates;
import com.pelravia.integrator.mobile.protocol.common.XGpsLocations;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.integrator.mobile.protocol.project.XProjectPersonify;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrewRegistrationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Returned to every binding client; it hands back this service instance.
     */
    private final IBinder binder = new CrewRegistrationBinder();
    private ProjectApi projectApi;
    /**
     * Set only in onStartCommand from the intent extra; signIn, signOut and validate dereference
     * it.
     */
    private XProject project;
    /**
     * Maps a project id to its sign-in moment, and a missing or null entry means not signed in.
     * The whole map is cleared, for every project at once, when the day has rolled over or a
     * location-triggered sign-out finishes.
     */
    private LongSparseArray<Date> signInTime = new LongSparseArray<>();

    /**
     * The requested interval and the fastest interval are both 15 minutes (900000 ms / 60000 =
     * 15).
     */
    private static final long FASTEST_INTERVAL = 900000L;
    private static final long UPDATE_INTERVAL = 900000L;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private GoogleApiClient googleApiClient;
    /**
     * Latest fix, from getLastLocation or onLocationChanged; null until one arrives.
     */
    private Location location;
    /**
     * Stored by withTracking and run in onConnected once the last location has been read.
     */
    private Runnable locationReady;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fetched again on each start command, so later calls use the application's current API.
        projectApi = ((IntegratorApplication)getApplication()).api().projectApi();
        // Without the extra, the project from the previous start stays in place.
        if (intent != null && intent.hasExtra(XProject.class.getName())) {
            project = (XProject) intent.getSerializableExtra(XProject.class.getName());
            XProjectPersonify personify = project.getPersonify();
            // Today's time is recorded only for a project that already reports itself as signed
            // in; otherwise any stored entry for its id is left alone.
            if (personify != null && personify.isSignedIn()) {
                signInTime.put (project.getId(), new Date());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Only a connected client is unregistered from updates and disconnected.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                googleApiClient.disconnect();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Compares the stored time with today as yyyyMMdd strings in the device time zone. For
     * example, a sign-in at 23:50 reads as false after midnight, and that stale check wipes the
     * entries of every project, not just this one.
     */
    public boolean isSignedIn() {
        if (project == null) return false;
        Date signedIn = signInTime.get (project.getId());
        if (signedIn == null) return false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        if (simpleDateFormat.format(signedIn).equals(simpleDateFormat.format(new Date()))) return true;
        else {
            signInTime.clear();
            return false;
        }
    }

    /**
     * Builds a new client on every call. If Play Services is unavailable, the client is never
     * connected and the runnable is not stored, so it never runs.
     */
    public void withTracking(Runnable locationReady) {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        if (checkPlayServices()) {
            this.locationReady = locationReady;
            googleApiClient.connect();
        }
    }

    public void signIn(final RequestCallback<Void> callback) {
        // Records today's time locally once the server has accepted the sign-in; a failed request
        // stores nothing. Requires project to be set.
        // Without a fix the server receives 0.0, 0.0.
        projectApi.signIn(project.getId(), currentCoordinates(), new RequestCallback<Void>() {
            @Override
            public void success(Void response) {
                // Runs before the line below: a missing or stale entry clears the whole map and
                // records now, and the next line then overwrites that entry with the same-day
                // time.
                validate();
                signInTime.put (project.getId(), new Date());
                callback.success(response);
            }

            @Override
            public void failure(Failure failure) {
                callback.failure(failure);
            }
        });
    }

    /**
     * When the current project is not signed in today, this drops every stored entry and records
     * now for the current project.
     */
    private void validate() {
        if (!isSignedIn()) {
            signInTime.clear();
            signInTime.put (project.getId(), new Date());
        }
    }

    /**
     * Local binder: a client casts the IBinder from onBind to this type and calls getService.
     */
    public class CrewRegistrationBinder extends Binder {
        /**
         * Package-private, so only classes in com.pelravia.project can reach the service through the
         * binder.
         */
        CrewRegistrationService getService() {
            return CrewRegistrationService.this;
        }
    }

    /**
     * Requires project to be set, and sends 0.0, 0.0 when there is no fix. On success it stores
     * null for the project, which isSignedIn treats as signed out; a failure leaves the stored
     * time in place.
     */
    public void signOut(final RequestCallback<Void> callback) {
        projectApi.signOut(project.getId(), currentCoordinates(), new RequestCallback<Void>() {
            @Override
            public void success(Void response) {
                signInTime.put (project.getId(), null);
                callback.success(response);
            }

            @Override
            public void failure(Failure failure) {
                callback.failure(failure);
            }
        });
    }

    public boolean isUserInProjectLocation() {
        // An empty location list means no restriction and counts as inside. A missing crew
        // registration, missing locations or no fix yet count as outside.
        if (project == null || project.getCrewRegistration() == null) return false;
        XGpsLocations locations = project.getCrewRegistration().getLocations();
        if (locations != null) {
            List<XGpsLocation> locationList = locations.getLocations();
            if (locationList.isEmpty()) return true;
            else if (location == null) return false;
            else {
                // Returns on the first location whose perimeter contains the fix; if none matches,
                // control falls through to false.
                for (XGpsLocation projectLocation : locationList) {
                    if (isInProjectLocation(projectLocation)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without fine or coarse permission, nothing is read, the runnable does not run and no
        // updates are requested.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        // Runs after location is set, so the runnable sees the newest fix; location can still be
        // null if the provider has no last fix.
        if (locationReady != null) locationReady.run();
        startLocationUpdates();
    }

    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationRequest locationRequest = new LocationRequest();
        // Each high-accuracy result arrives in onLocationChanged, which may sign the user out.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Returns true only for ConnectionResult.SUCCESS and shows no resolution dialog, unlike the
     * install screen.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        // Signs out unless the user is within one of the project's registered locations
        boolean inLocation = isUserInProjectLocation();
        if (!inLocation && project != null) {
            // Sign-out is requested whether or not a sign-in is stored, and either outcome clears
            // all sign-in times. Without a project there is nothing to sign out of.
            signOut(new RequestCallback<Void>() {
                @Override
                public void success(Void response) {
                    signInTime.clear();
                }

                @Override
                public void failure(Failure failure) {
                    signInTime.clear();
                }
            });
        }
    }

    /**
     * Measures the distance in meters from the registered coordinates to the fix with distanceTo
     * and compares it with the perimeter, used as a radius. For example, 120 m with a perimeter of
     * 100 is outside and 99.5 m is inside; exactly 100 counts as outside. The caller ensures
     * location is non-null.
     */
    private boolean isInProjectLocation(XGpsLocation projectLocation) {
        Location target = new Location("");
        XGpsCoordinates coordinates = projectLocation.getCoordinates();
        int perimeter = projectLocation.getPerimeter();
        target.setLatitude(coordinates.getLatitude());
        target.setLongitude(coordinates.getLongitude());
        return target.distanceTo(location) < perimeter;
    }

    /**
     * Falls back to 0.0, 0.0 before any fix, so signIn and signOut always have coordinates to
     * send.
     */
    private XGpsCoordinates currentCoordinates() {
        if (location != null) {
            return new XGpsCoordinates(location.getLatitude(), location.getLongitude());
        } else {
            return new XGpsCoordinates(0.0, 0.0);
        }
    }
}
