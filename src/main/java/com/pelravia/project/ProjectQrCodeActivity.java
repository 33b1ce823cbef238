/*
 * Shows a project reached through a scanned code and lets the user sign in to and out of it
 * through CrewRegistrationService. onCreate takes the project id from the launching intent and
 * asks ProjectApi for the project. On success the views are filled in, the location permission
 * helper is set up, and the service is started and bound; on failure the screen closes. Sign-in
 * may pass through a location prompt, a permission request and the service's tracking before the
 * service checks the user's position. The bound flag and service reference set by the connection
 * guard every service call, and the two buttons follow the project's and then the service's
 * sign-in state.
 */
package com.pelravia.project;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.pelravia.backend.IntegratorApplication;
import com.pelravia.backend.UIThreadRequestCallback;
import com.pelravia.integrator.mobile.client.core.Failure;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.client.project.ProjectApi;
import com.pelravia.integrator.mobile.protocol.common.XGpsLocations;
import com.pelravia.integrator.mobile.protocol.project.XCrewRegistration;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.integrator.mobile.protocol.project.XProjectPersonify;
import com.pelravia.integrator.mobile.protocol.project.XProjectSecurity;
import com.pelravia.integrator.mobile.protocol.project.XProjectSettings;
import com.pelravia.universal.AddressView;
import com.pelravia.universal.PermissionSetup;
import com.pelravia.universal.PersonView;

/**
 * The activity is also the callback for the project request made in onCreate, wrapped in
 * UIThreadRequestCallback.
 */
public class ProjectQrCodeActivity extends AppCompatActivity implements RequestCallback<XProject> {
    private ProjectApi projectApi;
    /**
     * Null until success delivers a project; onStart, downloadProject and installCrewRegistration
     * check it before use.
     */
    private XProject project;

    private ImageView projectImageView;
    private TextView projectNameTextView;
    private AddressView addressView;
    private PersonView personView;

    /**
     * Created only in success, so the sign-in path that reads it needs the project to have loaded
     * first.
     */
    private PermissionSetup crewRegistrationPermissionSetup;
    private CrewRegistrationService crewRegistrationService;
    /**
     * Set true in onServiceConnected and false on disconnect or in onStop; every call on
     * crewRegistrationService is guarded by it.
     */
    private boolean crewRegistrationServiceBound;

    private Button installCrewRegistrationButton;
    private Button startWorkingButton;
    private Button stopWorkingButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.project_activity_scan_result);

        projectImageView = findViewById(R.id.projectImage);
        projectNameTextView = findViewById(R.id.projectName);
        addressView = findViewById(R.id.projectAddress);
        personView = findViewById(R.id.projectUser);

        installCrewRegistrationButton = findViewById(R.id.installCrewRegistration);
        startWorkingButton = findViewById(R.id.startWorking);
        stopWorkingButton = findViewById(R.id.stopWorking);

        ProjectQrCodeResultIntent intent = new ProjectQrCodeResultIntent(getIntent());
        // Falls back to 0 when the intent holds no readable number; the request is sent with that
        // id as it is.
        long projectId = intent.projectId();

        Application application = getApplication();
        // The API client is taken from the application, so any other application class makes
        // onCreate throw.
        if(!(application instanceof IntegratorApplication)) {
            throw new IllegalStateException("Application is not instance of " +IntegratorApplication.class.getName());
        }

        IntegratorApplication integratorApplication = (IntegratorApplication) application;
        projectApi = integratorApplication.api().projectApi();
        // The result comes back through the wrapper to success or failure below.
        projectApi.project(projectId, new UIThreadRequestCallback<XProject>(this, this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop unbinds; once the project has loaded, the started service is bound again here.
        if (project != null && !crewRegistrationServiceBound) {
            bindService(new Intent(this, CrewRegistrationService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (crewRegistrationServiceBound) {
            // Unbinds only while bound; the flag is then cleared either way, since
            // onServiceDisconnected is not called for an unbind.
            unbindService(connection);
        }
        crewRegistrationServiceBound = false;
    }

    @Override
    public void success(XProject project) {
        // A null body is ignored, which leaves the views empty and the service unstarted.
        if(project == null) {
            return;
        }
        this.project = project;
        // Asks for fine and coarse location under ACCESS_LOCATION_PERMISSION_CODE, the code that
        // onRequestPermissionsResult later hands back to it.
        this.crewRegistrationPermissionSetup = new PermissionSetup(this, ACCESS_LOCATION_PERMISSION_CODE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);

        bindProjectInformationUI();
        bindCrewRegistrationInstallationUI();

        // Runs after the buttons are set from the project's own sign-in state; onServiceConnected
        // then sets them from the service's state.
        bindCrewRegistrationService();
    }

    private void bindCrewRegistrationService() {
        Intent intent = new Intent(this, CrewRegistrationService.class);
        intent.putExtra(XProject.class.getName(), project);
        // Started before binding, so the service keeps running after onStop unbinds; the project
        // goes as an extra on both the start and the bind intent.
        startService(intent);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void bindProjectInformationUI() {
        addressView.showAddress(project.getAddress());
        personView.showPerson(project.getUser());
        XProjectSettings projectSettings = project.getSettings();
        projectNameTextView.setText(project.getName());
        // Missing settings or a missing image URL leave the image view as laid out.
        if(projectSettings != null) {
            String imageUrl = projectSettings.getImageUrl();
            if(imageUrl != null) {
                // A spinning drawable serves as Glide's placeholder until the image loads;
                // centerCrop fills the view.
                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(this);
                circularProgressDrawable.setStrokeWidth(5f);
                circularProgressDrawable.setCenterRadius(30f);
                circularProgressDrawable.start();
                Glide.with(this).load(Uri.parse(imageUrl))
                        .placeholder(circularProgressDrawable)
                        .centerCrop()
                        .into(projectImageView);
            }
        }
    }

    @Override
    public void failure(Failure failure) {
        // Any failure to load the project closes the screen.
        finish();
    }

    public void downloadProject(View view) {
        if(project != null) {
            Intent intent = new Intent();
            // Opens the project screen by a fixed class name within this app's package, the same
            // target ProjectsActivity uses.
            intent.setComponent(new ComponentName(getPackageName(), "com.lormevik.routine.activity.ProjectSelectedActivity"));
            intent.putExtra(XProject.class.getName(), project);
            startActivity(intent);
        }
    }

    public void startWorking(View view) {
        // Disabled first so repeated taps cannot start a second sign-in; failsCrewSign, a
        // successful sign-out or switchSignInButtonsState enables it again.
        startWorkingButton.setEnabled(false);
        startWorkingButton.setClickable(false);

        // Ask user for permission to access GPS if it is needed
        if(crewRegistrationPermissionSetup.missingPermissions()) {
            // Asked only once: the first time, a yes/no dialog decides whether to request location
            // and this call ends; after that, sign-in goes on without tracking.
            if(!crewRegistrationPermissionSetup.permissionAsked()) {
                new AlertDialog.Builder(this).setMessage(getText(R.string.crew_registration_gsp_question_message))
                        .setTitle(getText(R.string.crew_registration_gsp_question_title))
                        .setPositiveButton(R.string.yes, userLocationTrackingAnswer)
                        .setNegativeButton(R.string.no, userLocationTrackingAnswer)
                        .show();
                return;
            }
        } else if (crewRegistrationServiceBound){
            crewRegistrationService.withTracking(new Runnable() {
                @Override
                public void run() {
                    ProjectQrCodeActivity.this.startWorking();
                }
            });
            return;
        }

        // Reached with permissions missing after they were asked, or when the service is not
        // bound; startWorking() acts only while bound.
        ProjectQrCodeActivity.this.startWorking();
    }

    /**
     * Does nothing while the service is unbound. Otherwise the service checks the user's position:
     * inside the project location the sign-in request goes out with startWorkingCallback, and
     * outside it the start button gets the failure signal and a toast.
     */
    public void startWorking() {
        if(crewRegistrationServiceBound) {
            if(crewRegistrationService.isUserInProjectLocation()) {
                crewRegistrationService.signIn(new UIThreadRequestCallback<Void>(startWorkingCallback, this));
            } else {
               failsCrewSign(startWorkingButton);
               Toast.makeText(this,getText(R.string.sing_in_outside_project_location),Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void stopWorking(View view) {
        // Stays disabled until stopWorkingCallback fails or the sign-in state is switched; nothing
        // is sent while the service is unbound.
        stopWorkingButton.setEnabled(false);
        stopWorkingButton.setClickable(false);

        if(crewRegistrationServiceBound) {
            crewRegistrationService.signOut(new UIThreadRequestCallback<Void>(stopWorkingCallback, this));
        }
    }

    /**
     * On success only the stop button is enabled; the start button stays disabled from the tap, so
     * the pair shows the signed-in state.
     */
    private RequestCallback<Void> startWorkingCallback = new RequestCallback<Void>() {

        @Override
        public void success(Void body) {
            stopWorkingButton.setEnabled(true);
            stopWorkingButton.setClickable(true);
        }

        @Override
        public void failure(Failure failure) {
            failsCrewSign(startWorkingButton);
        }
    };


    /**
     * Mirrors startWorkingCallback: a sign-out enables start and leaves stop disabled, and a
     * failure resets stop with the failure signal.
     */
    private RequestCallback<Void> stopWorkingCallback = new RequestCallback<Void>() {
        @Override
        public void success(Void body) {
            startWorkingButton.setEnabled(true);
            startWorkingButton.setClickable(true);
        }

        @Override
        public void failure(Failure failure) {
            failsCrewSign(stopWorkingButton);
        }
    };

    /**
     * Shared failure signal: it re-enables the given button for a retry, paints it red and plays
     * the default notification sound. Errors from the ringtone lookup or playback are printed and
     * dropped after the button has already been reset.
     */
    private void failsCrewSign(Button signButton) {
        signButton.setEnabled(true);
        signButton.setClickable(true);
        signButton.setBackgroundColor(Color.parseColor("#FF0000"));

        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    DialogInterface.OnClickListener userLocationTrackingAnswer = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int answer) {
            // No signs in without asking for location; yes requests the permissions and continues
            // in onRequestPermissionsResult; any other button does nothing.
            switch (answer){
                case DialogInterface.BUTTON_NEGATIVE:
                    // Only continue if service is bound
                    ProjectQrCodeActivity.this.startWorking();
                    break;

                case DialogInterface.BUTTON_POSITIVE:
                    crewRegistrationPermissionSetup.requestPermissionsIfNeeded();
                    break;

                default:
            }

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionAccess = crewRegistrationPermissionSetup.validatePermissionResult(requestCode, permissions, grantResults);
        // When permission is granted and the service is bound, tracking runs before sign-in; in
        // every other case, refusal included, sign-in runs without tracking and still needs the
        // bound service.
        if(crewRegistrationServiceBound&&permissionAccess==true) {
            crewRegistrationService.withTracking(new Runnable() {
                @Override
                public void run() {
                    ProjectQrCodeActivity.this.startWorking();
                }
            });
        } else {
            ProjectQrCodeActivity.this.startWorking();
        }

    }

    /**
     * signedIn true enables only stop; false enables only start.
     */
    private void switchSignInButtonsState(boolean signedIn){
        stopWorkingButton.setClickable(signedIn);
        stopWorkingButton.setEnabled(signedIn);
        startWorkingButton.setClickable(!signedIn);
        startWorkingButton.setEnabled(!signedIn);
    }

    public void bindCrewRegistrationInstallationUI() {
        XProjectSecurity security = project.getSecurity();
        if(security != null) {
            boolean projectAdmin = security.isAdmin();
            // Follows the admin flag only when security is present; INVISIBLE keeps the button's
            // space in the layout.
            installCrewRegistrationButton.setVisibility(projectAdmin ? View.VISIBLE : View.INVISIBLE);
            if (projectAdmin) {
                XCrewRegistration crewRegistration = project.getCrewRegistration();
                if(crewRegistration != null) {
                    XGpsLocations locations = crewRegistration.getLocations();
                    // The green background marks an admin's project whose crew registration has at
                    // least one GPS location.
                    boolean projectWithLocations = locations != null && locations.getLocations() != null && locations.getLocations().size() > 0;
                    if (projectWithLocations == true) {
                        installCrewRegistrationButton.setBackgroundColor(Color.parseColor("#99cc00"));
                    }
                }
            }
        }

        // Personify, when present, sets the sign-in buttons from the project's stored sign-in
        // state.
        XProjectPersonify personify = project.getPersonify();
        if(personify != null) {
            switchSignInButtonsState(personify.isSignedIn());
        }
    }

    public void installCrewRegistration(View view) {
        if(project != null) {
            Intent intent = new Intent(this, InstallCrewRegistrationActivity.class);
            intent.putExtra(XProject.class.getName(), project);
            // The install screen's result comes back to onActivityResult under
            // INSTALL_CREW_REGISTRATION_REQUEST_CODE.
            startActivityForResult(intent, INSTALL_CREW_REGISTRATION_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results of the install request are handled, whatever the result code. The UI is
        // rebuilt even when no locations came back. A project loaded without a crew registration
        // has none to keep them in; it shows them once loaded again.
        if(data != null && requestCode == INSTALL_CREW_REGISTRATION_REQUEST_CODE) {
            XGpsLocations locations = (XGpsLocations) data.getSerializableExtra(XGpsLocations.class.getName());
            if(locations != null && project.getCrewRegistration() != null) {
                project.getCrewRegistration().setLocations(locations);
            }

            bindCrewRegistrationInstallationUI();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request codes that route the permission answer and the install screen's result back to their
     * handlers here.
     */
    private static final int ACCESS_LOCATION_PERMISSION_CODE = 1011;
    private static final int INSTALL_CREW_REGISTRATION_REQUEST_CODE = 30001;
    private static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast requires the service to return a CrewRegistrationBinder; any other binder
            // throws here.
            CrewRegistrationService.CrewRegistrationBinder crewRegistrationBinder = (CrewRegistrationService.CrewRegistrationBinder) service;
            crewRegistrationService = crewRegistrationBinder.getService();
            crewRegistrationServiceBound = true;
            // The buttons follow the service's sign-in state each time it connects, including each
            // rebind in onStart.
            switchSignInButtonsState(crewRegistrationService.isSignedIn());
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag is cleared; the old service reference remains but is not used while
            // the flag is false.
            crewRegistrationServiceBound = false;
        }
    };
}
