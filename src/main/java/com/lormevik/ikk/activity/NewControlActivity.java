/*
 * Creates a control for a project chosen by the user, either empty or copied from one of that
 * project's active controls, and sends it to the server. setFields loads the project list from the
 * cached active-controls response, and onPostCreate opens the project picker at once. Picking a
 * project sets projectId and clears any copy source. The create button runs createControl, which
 * fills in a default order number if needed and calls APIManager to create or copy the control.
 * The result code then picks the dialog shown and decides whether OK closes the screen;
 * createControl does nothing while app.isUploading is set, and the result step clears that flag.
 */
package com.lormevik.ikk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Severity;
import com.lormevik.ikk.R;
import com.lormevik.ikk.fragments.DatePickerFragment;
import com.lormevik.ikk.server.APIManager;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.IKKStorage;
import com.lormevik.ikk.utils.SessionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

import lormevik.com.libp.activity.PFBaseActivity;
import lormevik.com.libp.model.ikk.Control;
import lormevik.com.libp.model.ikk.ProjectModel;
import lormevik.com.libp.server.PFErrorHandler;
import lormevik.com.libp.server.PFServerException;
import lormevik.com.libp.server.UnknownSynchronizationException;
import lormevik.com.libp.utils.AndroidUtils;
import lormevik.com.libp.utils.DateUtils;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.ReportUtil;
import lormevik.com.libp.views.BigToast;

public class NewControlActivity extends PFBaseActivity implements View.OnClickListener, DatePickerFragment.DateListener {

    private static final String TAG = "NewControlActivity";
    private TextView _controlsSpinner;
    private TextView _datePickTextView;
    /**
     * Starts as the current moment in setFields and is replaced only by setDate; it is sent as the
     * control date and reported through getTime.
     */
    private Date dateSet;
    private EditText _controlOrderEditText;
    private EditText _controlPersonEditText;
    private EditText _controlDescriptionEditText;
    /**
     * Null until a row of the project picker is tapped; the create button checks the project
     * label's text, not this field.
     */
    private Long projectId;
    private TextView _controlProjectTextView;
    private IKK app;
    /**
     * Stays null if loading the cached response throws, and then every lookup that iterates it
     * throws NullPointerException, which callers catch.
     */
    private List<ProjectModel> projects;
    //Id of the control to copy from, or null for a new control
    private Long copyFromId;
    private CheckedTextView _useMeasurementsV2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.leaveBreadcrumb(TAG, "onCreate");
        configure();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void configure() {
        setContentView(R.layout.activity_new_control);
        setTitle(getString(R.string.new_control));
        setupFields();

    }

    private void setupFields() {
        setFields();
        setActions();
    }

    private void setActions() {
        findViewById(R.id.new_control_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the label still shows the choose-project text, no project has been picked,
                // so the tap reopens the picker instead of sending a request.
                if (_controlProjectTextView.getText().toString().equals(getString(R.string.choose_project))) {
                    _controlProjectTextView.performClick();
                } else {
                    createControl();
                }
            }
        });
        _controlsSpinner.setOnClickListener(this);
        _datePickTextView.setOnClickListener(this);
        _controlProjectTextView.setOnClickListener(this);
        _useMeasurementsV2.setOnClickListener(this);

    }

    private void setFields() {
        dateSet = new Date();
        app = (IKK) getApplicationContext();

        _datePickTextView = findViewById(R.id.control_date);
        _datePickTextView.setText(DateUtils.dateString(dateSet));
        _controlProjectTextView = findViewById(R.id.control_project);
        _controlOrderEditText = findViewById(R.id.control_order);
        _controlPersonEditText = findViewById(R.id.control_person);
        _controlDescriptionEditText = findViewById(R.id.new_control_description);
        _controlsSpinner = findViewById(R.id.controls_spinner);
        _controlsSpinner.setText(getString(R.string.no_copy));
        _useMeasurementsV2 = findViewById(R.id.use_measurements_v2);
        _useMeasurementsV2.setChecked(true);
        // Any exception here leaves projects null and only shows a toast, so the picker then lists
        // no projects.
        try {
            projects = IKKStorage.cachedActiveControlsResponseOrNull(this).getProjectModels();

        } catch (Exception e) {
            BigToast.show(this,getString(R.string.new_control_get_project_error));
        }
    }

    /**
     * Names come out in the same order as projects, so a picker position can be used directly with
     * projects.get; an empty list is returned when projects is null.
     */
    public List<String> allProjectNames() {
        List<String> result = new ArrayList<>();
        if (projects != null) {
            for (ProjectModel pm : projects) {
                result.add(pm.name);
            }
        }
        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        PLog.leaveBreadcrumb(TAG, "onPostCreate");
        displayChooseProjectDialog();
    }


    private void createControl() {
        PLog.leaveBreadcrumb(TAG,"createControl before app.isUploading");
        // A tap while the flag is set is ignored; onPostExecute clears the flag after each result.
        if (app.isUploading) {
            return;
        }//Else
        PLog.leaveBreadcrumb(TAG,"createControl after app.isUploading");

        new AndroidUtils.AsyncTaskWithProgressForApiWork<Void>(this, getString(R.string.dialog_upload_title), getString(R.string.new_control_message)) {

            @Override
            protected Integer inBackground(Void... params) throws PFServerException {
                PLog.leaveBreadcrumb(TAG,"New control inBackground");


                String orderNumber = String.valueOf(_controlOrderEditText.getText());
                String description = String.valueOf(_controlDescriptionEditText.getText());
                String person = String.valueOf(_controlPersonEditText.getText());

                // A blank or whitespace-only order number is replaced by a generated title; a
                // non-blank one is sent as typed, untrimmed.
                if (orderNumber.trim().length() == 0) {
                    orderNumber = newOrderNumber();
                }


                String userToken = SessionUtil.getToken(NewControlActivity.this);
                // A null copy source means a fresh control; otherwise the server copies from
                // copyFromId. Both calls pass the current state of the measurements checkbox.
                if (copyFromId == null) {
                    APIManager.getInstance().createControl(projectId, orderNumber,
                            description, dateSet, person, userToken,_useMeasurementsV2.isChecked());
                } else {
                    APIManager.getInstance().copyControl(
                            projectId,copyFromId, orderNumber,
                            description, dateSet, person, userToken,_useMeasurementsV2.isChecked());
                }
                // This return is reached only if neither API call threw.
                return OK;
            }

            @Override
            protected void onPostExecute(Integer errorNumber) {
                super.onPostExecute(errorNumber);
                PLog.leaveBreadcrumb(TAG,"New control onPostExecute");
                String message = getString(R.string.server_new_control_done_message);
                AlertDialog.Builder builder = new AlertDialog.Builder(NewControlActivity.this);
                // With no network, OK only dismisses the dialog and the screen stays open with its
                // input. On OK, or on an error that is not a real sync error, OK closes the
                // screen. Otherwise raise reports the error, and the dialog shows the error's
                // message.
                if (errorNumber.equals(NO_NETWORK_ERROR)) {
                    message = getString(R.string.no_network_long);
                    builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dialog dismisses itself
                        }
                    });
                } else if (errorNumber.equals(OK) || !UnknownSynchronizationException.isItReal(errorNumber)) {
                    builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    UnknownSynchronizationException.raise(TAG, errorNumber, NewControlActivity.this);
                    message = PFErrorHandler.getSuggestedErrorMessage(errorNumber);
                }

                builder.setMessage(message);
                AlertDialog alert = builder.create();
                alert.show();
                // Cleared after every outcome, including errors, so the user can send again.
                app.isUploading = false;
            }
        }.execute();


    }

    /**
     * Numbers the new control one past the project's active control count: a project with 3 active
     * controls gets the title formatted with "4". If projects is null or no project matches
     * projectId, the lookup throws NullPointerException or returns null, which makes size() throw.
     * The catch reports this to Bugsnag at INFO severity and uses today's date as text instead.
     */
    private String newOrderNumber() {
        PLog.leaveBreadcrumb(TAG,"newOrderNumber");
        try {
            Collection<Control> controls = this.getActiveControlsForCurrentProject();
            int numberOfControls = controls.size() + 1;
            return getString(R.string.control_new_title, String.valueOf(numberOfControls));
        } catch (NullPointerException e) {
            Bugsnag.leaveBreadcrumb("NewControlActivity: Could not build order name");
            // Returning true from the callback lets Bugsnag send the event.
            Bugsnag.notify(e, event -> {
                event.setSeverity(Severity.INFO);
                return true;
            });
            // LocalDate has no time, so toDate gives midnight today in the default zone, printed
            // in Date's default toString form.
            return getString(R.string.control_new_title, new LocalDate().toDate().toString());
        }
    }

    /**
     * Looks projectId up by Long.equals in a linear scan and returns that project's control
     * collection. It returns null when nothing matches, including while projectId is null, and
     * throws NullPointerException when projects is null; callers catch that exception for both
     * cases.
     */
    private Collection<Control> getActiveControlsForCurrentProject() {
        PLog.leaveBreadcrumb(TAG,"getActiveControlsForCurrentProject");
        for (ProjectModel p : projects) {
            if (p.id.equals(projectId)) {
                return p.simpleControlModels;
            }
        }//Else
        PLog.leaveBreadcrumb(TAG,"getActiveControlsForCurrentProject none found");
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up button behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first row shows as selected, but projectId changes only when a row is tapped, so
     * dismissing the dialog leaves the previous choice in place.
     */
    private void displayChooseProjectDialog() {
        PLog.leaveBreadcrumb(TAG,"displayChooseProjectDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(NewControlActivity.this);


        final List<String> projectNames = allProjectNames();
        try {
            CharSequence sa[] = projectNames.toArray(new CharSequence[projectNames.size()]);

            builder.setTitle(R.string.choose_project_title).
                    setSingleChoiceItems(sa, 0,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Works because projectNames was built from projects in the
                                    // same order.
                                    ProjectModel selected = projects.get(which);
                                    projectId = selected.id;
                                    dialog.dismiss();
                                    _controlProjectTextView.setText(projectNames.get(which));
                                    // A copy source belongs to the old project, so changing
                                    // project resets it to no copy.
                                    _controlsSpinner.setText(getString(R.string.no_copy));
                                    copyFromId = null;
                                }
                            }
                    );
            AlertDialog alert = builder.create();
            alert.show();
        } catch (NullPointerException e) {
            ReportUtil.reportErrorException(e);
            AndroidUtils.showSimpleAlert(this, getString(R.string.default_error_title), getString(R.string.control_copy_not_found));
        }
    }

    @Override
    public long getTime() {
        return dateSet.getTime();
    }

    @Override
    public void setDate(LocalDate date) {
        if (_datePickTextView != null) {
            // Day and month are not zero-padded: day 5 of month 3 shows as "5.3." followed by the
            // year. dateSet changes only when the date view exists.
            String datum = date.getDayOfMonth() + "." + date.getMonthOfYear() + "." + date.getYear();
            _datePickTextView.setText(datum);
            dateSet = date.toDate();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.resume(this, TAG, app);
    }

    @Override
    public void onClick(View v) {
        PLog.leaveBreadcrumb(TAG,"onClick");
        // One listener serves four views and tells them apart by object identity.
        if (v == _datePickTextView) {
            new DatePickerFragment().show(getFragmentManager(), "timePicker");

        } else if (v == _controlsSpinner) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewControlActivity.this);
            builder.setTitle(getString(R.string.copy_of_controll));
            //Add the controls to array adapter
            final ArrayAdapter ad = new ArrayAdapter(this, R.layout.small_dialog);
            ad.add(getString(R.string.no_copy));
            try {
                // With no project chosen or none matching, the collection is null and the loop
                // throws. The alert is shown and no dialog opens.
                Collection<Control> controls = this.getActiveControlsForCurrentProject();
                for (Control control : controls) {
                    ad.add(control.orderNumber);
                }
            } catch (NullPointerException e) {
                AndroidUtils.showSimpleAlert(this, getString(R.string.default_error_title), getString(R.string.control_copy_not_found));
                return;
            }

            builder.setAdapter(ad, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {//Just new control
                        _controlsSpinner.setText(getString(R.string.no_copy));
                        copyFromId = null;
                    } else {
                        //Copy from control
                        int index = which - 1;//Index 0 is the no-copy entry
                        // The collection is read again at tap time, and row which maps to element
                        // which - 1. For example, tapping row 2 picks controls.toArray()[1], the
                        // second control, as long as the order matches the one used to fill the
                        // adapter.
                        Collection<Control> controls = getActiveControlsForCurrentProject();
                        Control controlSelected = (Control) controls.toArray()[index];
                        _controlsSpinner.setText(controlSelected.orderNumber);
                        copyFromId = controlSelected.id;

                    }
                    dialog.dismiss();
                }
            }).create();
            builder.show();
        }else if(v == _controlProjectTextView){
            displayChooseProjectDialog();
        }else if(v == _useMeasurementsV2){
            // CheckedTextView does not flip its own checked state on click, so the listener
            // toggles it.
            _useMeasurementsV2.toggle();
        }
    }
}
