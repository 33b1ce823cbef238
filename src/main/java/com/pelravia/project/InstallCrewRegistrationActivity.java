/*
 * Screen that reads the device's last known location and, when the button is tapped, asks the
 * server to register that location for crew registration on the project passed in the intent.
 * Location permissions are requested first. Once they are granted, init builds a GoogleApiClient,
 * which connects in onStart and disconnects in onStop. onConnected stores the last location and
 * shows its coordinates, and installCrewRegistrationLocation sends them and returns the server's
 * location list to the caller with RESULT_OK.
 */
package com.pelravia.project;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.pelravia.backend.IntegratorApplication;
import com.pelravia.backend.UIThreadRequestCallback;
import com.pelravia.integrator.mobile.client.core.Failure;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.protocol.common.XGpsCoordinates;
import com.pelravia.integrator.mobile.protocol.common.XGpsLocations;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.universal.PermissionSetup;

public class InstallCrewRegistrationActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final int INSTALLED_LOCATION = 30001;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private TextView locationTextView;
    private Button locationInstallButton;

    private GoogleApiClient googleApiClient;
    private Location location;

    private PermissionSetup permissionSetup;

    private XProject project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read under the XProject class name; installCrewRegistrationLocation dereferences it.
        project = (XProject) getIntent().getSerializableExtra(XProject.class.getName());
        setContentView(R.layout.install_crew_registration_activity);
        locationTextView = findViewById(R.id.location);
        locationInstallButton = findViewById(R.id.locationInstall);
        // Asks for fine and coarse location under request code 1011, which comes back in
        // onRequestPermissionsResult.
        permissionSetup = new PermissionSetup(this, 1011, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // False is taken to mean no request is pending, so the client is built now; otherwise init
        // waits for onRequestPermissionsResult.
        if (!permissionSetup.requestPermissionsIfNeeded()) {
            init();
        }
    }

    private void init() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client stays null while permissions are pending, so nothing connects here until init
        // has run.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the warning or the dialog can appear again after the user
        // returns from Play Services setup.
        if (!checkPlayServices()) {
            locationTextView.setText("You need to install Google Play Services to use the App properly");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting on every stop lets onStart reconnect when the screen returns; the location
        // already read stays in its field.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // A user-fixable problem shows Google's resolution dialog and keeps the screen open, and
        // any other problem closes it; both paths return false.
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                Dialog errorDialog = googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        // May be null; the text then stays unchanged and installing sends nothing.
        location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null) {
            locationTextView.setText("Latitude : " + location.getLatitude() + "\nLongitude : "
                    + location.getLongitude());
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // onStart found no client while permissions were pending, so the new client is connected
        // here.
        if (permissionSetup.validatePermissionResult(requestCode, permissions, grantResults)) {
            init();
            if (googleApiClient != null) googleApiClient.connect();
        }
    }

    /**
     * Requires project. Without a location from onConnected nothing is sent and the button turns
     * red. On success the locations are returned with RESULT_OK under the XGpsLocations class
     * name. On failure the screen stays open and the button turns red.
     */
    public void installCrewRegistrationLocation(View view) {
        if (location == null) {
            locationInstallButton.setBackgroundColor(Color.parseColor("#FF0000"));
            return;
        }
        IntegratorApplication application = (IntegratorApplication)getApplication();
        application.api().projectApi().installCrewRegistration(project.getId(), new XGpsCoordinates(location.getLatitude(), location.getLongitude()), new UIThreadRequestCallback<>(new RequestCallback<XGpsLocations>() {
            @Override
            public void success(XGpsLocations response) {
                Intent intent = new Intent();
                // Keyed by the XGpsLocations class name, which the calling screen must use to read
                // the result.
                intent.putExtra(XGpsLocations.class.getName(), response);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void failure(Failure failure) {
                // Only the button colour changes: the failure details are not shown and the user
                // can tap again.
                locationInstallButton.setBackgroundColor(Color.parseColor("#FF0000"));
            }
        }, this));
    }
}
