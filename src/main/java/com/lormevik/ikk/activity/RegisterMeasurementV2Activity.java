/*
 * Shows and edits the measurement record of the current building part, then writes the user's
 * input back into it. The record has optional sections (transition resistance, continuity,
 * insulation, voltage, power, effect, reactive, short circuit), each with a checkable header that
 * creates or deletes the section object. It also has four tables (instruments, ground fault,
 * leakage current, temperature) whose rows are edited through dialogs, plus a condition text, a
 * thermography flag and a comment. onCreate inflates the layout, configureActivity looks up the
 * views and wires the header listeners, and configureView fills the form from the model, creating
 * an empty MeasurementsV2 when none exists. Table rows are keyed by the UUID of their model
 * object, and createMeasurement, updateMeasurement and removeMeasurement keep the model lists and
 * the rows in step. saveChanges copies form values back into the model, and setDirty latches the
 * changed flag on the app's current building part.
 */
package com.lormevik.ikk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lormevik.ikk.R;
import com.lormevik.ikk.dialogs.GroundFaultDialog;
import com.lormevik.ikk.dialogs.InstrumentsDialog;
import com.lormevik.ikk.dialogs.LeakageDialog;
import com.lormevik.ikk.dialogs.TemperatureDialog;
import com.lormevik.ikk.utils.MeasurementsV2Helper;
import com.lormevik.ikk.utils.MeasurementsViewIds;
import com.lormevik.ikk.utils.SessionUtil;
import com.lormevik.ikk.views.PFTableButton;
import com.lormevik.ikk.views.PFTableRow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joda.time.LocalDate;

import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.BuildingPartNetSystem;
import lormevik.com.libp.model.ikk.MeasurementsV2;
import lormevik.com.libp.utils.BigDecimalUtil;
import lormevik.com.libp.utils.BooleanUtil;
import lormevik.com.libp.utils.DateUtils;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.StringUtils;
import lormevik.com.libp.utils.ViewUtils;
import lormevik.com.libp.views.PFDialog;

/**
 * getCurrentBuildingPart, configureIssueButton, configureActivity, saveChanges and _app are not
 * declared here, so they are inherited. Dialog results come back through the public
 * createMeasurement, updateMeasurement and removeMeasurement methods.
 */
public class RegisterMeasurementV2Activity extends PFMeasurementsBaseActivity implements View.OnClickListener {

    private EditText _commentEditText;
    private EditText _continuityMaxVal;

    /**
     * Assigned in configureCondition rather than findFields. saveChanges reads it, so it is set
     * only after configureView gets past its null check on the building part.
     */
    private EditText _measurementConditionEditText;

    private EditText _methodEditText;

    private EditText _toEarthEditText;
    private EditText _continuityDescriptionEditText;
    /**
     * Each table gets one PFTableRow per model object from createRow, appended after the children
     * already in the layout, such as the header row that carries the add listener.
     */
    private TableLayout groundTableLayout;
    private TableLayout leakageTableLayout;
    private TableLayout temperatureTableLayout;
    private TableLayout usedInstrumentsTableLayout;
    /**
     * Its checked state is the thermography value that saveChanges stores.
     */
    private CheckedTextView _termografiCheckedTextView;


    /**
     * Header and wrapper pairs: a header is checked when its section object exists, and the
     * wrapper holding that section's inputs is expanded or collapsed to match.
     */
    private CheckedTextView _transitionResistanceHead;
    private LinearLayout _transitionResistanceWrapper;
    private LinearLayout _continuityWrapper;
    private LinearLayout _voltageWrapper;
    private LinearLayout _powerWrapper;
    private LinearLayout _effectWrapper;
    private LinearLayout _reactiveWrapper;
    private LinearLayout _shortCircuitWrapper;
    /**
     * Looked up from the same id as _shortCircuitWrapper. configureShortCircuitMeasurements
     * collapses this reference, while the header listener expands and collapses the other.
     */
    private LinearLayout _shortcut_wrapper;

    private CheckedTextView _continuityHead;
    private CheckedTextView _isulationHead;
    private LinearLayout _isulationWrapper;
    private CheckedTextView _voltagehead;
    private CheckedTextView _powerHead;
    private CheckedTextView _effectHead;
    private CheckedTextView _reactiveHead;
    private CheckedTextView _shortCircuitHead;




    /**
     * Next number shown in the first cell of a new leakage or temperature row. It starts at 1, is
     * post-incremented for each row added, and is decremented on removal.
     */
    private int leakageRowIndex = 1;
    private int temperatureRowIndex = 1;

    /**
     * Tag for the breadcrumbs left by configureView.
     */
    private String TAG = "RegisterMeasurementV2Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_measurment_v2);
        configureActivity();
        configureView(getCurrentBuildingPart());
    }

    @Override
    protected void configureActivity() {
        super.configureActivity();
        findFields();
        setActions();
    }

    private void setActions() {
        // CheckedTextView does not flip its own state on click, so the listener toggles it; the
        // value is only read back in saveChanges.
        _termografiCheckedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _termografiCheckedTextView.toggle();
            }
        });

        // Captured once. Every header listener below reads and replaces sections on this same
        // building part's measurementsV2.
        final BuildingPart part = getCurrentBuildingPart();

        // Header pattern used for every section below: if the section exists, a confirmation
        // dialog offers to delete it; if it does not exist, an empty section object is created,
        // the header is checked and the wrapper is expanded.
        _transitionResistanceHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null section means the header is currently checked, so this click is a
                // request to remove it.
                if (part.measurementsV2.transitionResistance != null) {
                    new PFDialog(RegisterMeasurementV2Activity.this,
                            getString(R.string.confirm_deletion),
                            getString(R.string.dialog_positive),
                            getString(R.string.dialog_negative),
                            getString(R.string.are_you_certain),
                            new PFDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    ViewUtils.collapse(_transitionResistanceWrapper);
                                    _transitionResistanceHead.setChecked(false);
                                    part.measurementsV2.transitionResistance = null;
                                    setDirty(true);
                                }

                                @Override
                                public void onNegative() {

                                }
                            }
                    ).show();
                    // show() does not block, so without this return the creation branch below
                    // would run at once and replace the section while the dialog is still open.
                    return;
                }
                // Creation does not call setDirty. The record is marked changed later, when
                // saveChanges finds form values that differ from the fresh object's fields.
                _transitionResistanceHead.setChecked(true);
                part.measurementsV2.transitionResistance = new MeasurementsV2.TransitionResistance();
                ViewUtils.expand(_transitionResistanceWrapper);
            }
        });

        // Same create and delete toggle, for the continuity section.
        _continuityHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (part.measurementsV2.continuity != null) {
                    new PFDialog(RegisterMeasurementV2Activity.this,
                            getString(R.string.confirm_deletion),
                            getString(R.string.dialog_positive),
                            getString(R.string.dialog_negative),
                            getString(R.string.are_you_certain),
                            new PFDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    ViewUtils.collapse(_continuityWrapper);
                                    part.measurementsV2.continuity = null;
                                    _continuityHead.setChecked(false);
                                    setDirty(true);
                                }

                                @Override
                                public void onNegative() {

                                }
                            }
                    ).show();
                    return;
                }
                // saveContinuity also creates this object if it is missing, but only while the
                // header is checked.
                part.measurementsV2.continuity = new MeasurementsV2.Continuity();
                _continuityHead.setChecked(true);
                ViewUtils.expand(_continuityWrapper);
            }
        });


        // Same create and delete toggle, for insulation resistance.
        _isulationHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (part.measurementsV2.insulationResistance != null) {
                    new PFDialog(RegisterMeasurementV2Activity.this,
                            getString(R.string.confirm_deletion),
                            getString(R.string.dialog_positive),
                            getString(R.string.dialog_negative),
                            getString(R.string.are_you_certain),
                            new PFDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    ViewUtils.collapse(_isulationWrapper);
                                    part.measurementsV2.insulationResistance = null;
                                    _isulationHead.setChecked(false);
                                    setDirty(true);
                                }

                                @Override
                                public void onNegative() {

                                }
                            }
                    ).show();
                    return;
                }
                part.measurementsV2.insulationResistance = new MeasurementsV2.InsulationResistance();
                _isulationHead.setChecked(true);
                ViewUtils.expand(_isulationWrapper);
            }
        });

        // Same create and delete toggle, for voltage, with a reconfigure step on creation.
        _voltagehead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (part.measurementsV2.voltageMeasures != null) {
                    new PFDialog(RegisterMeasurementV2Activity.this,
                            getString(R.string.confirm_deletion),
                            getString(R.string.dialog_positive),
                            getString(R.string.dialog_negative),
                            getString(R.string.are_you_certain),
                            new PFDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    ViewUtils.collapse(_voltageWrapper);
                                    part.measurementsV2.voltageMeasures = null;
                                    _voltagehead.setChecked(false);
                                    setDirty(true);
                                }

                                @Override
                                public void onNegative() {

                                }
                            }
                    ).show();
                    return;
                }
                part.measurementsV2.voltageMeasures = new MeasurementsV2.VoltageMeasures();
                _voltagehead.setChecked(true);
                // Must run after voltageMeasures is assigned. configureVoltage sets the header
                // from whether voltageMeasures is null, so calling it earlier would uncheck and
                // collapse the section again. It also hides the rows that do not apply to the net
                // system and fills the fields from the new empty object.
                configureVoltage(part.measurementsV2, part.netSystem);
                ViewUtils.expand(_voltageWrapper);
            }
        });

        // Same create and delete toggle, for power measures.
        _powerHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (part.measurementsV2.powerMeasures != null) {
                    new PFDialog(RegisterMeasurementV2Activity.this,
                            getString(R.string.confirm_deletion),
                            getString(R.string.dialog_positive),
                            getString(R.string.dialog_negative),
                            getString(R.string.are_you_certain),
                            new PFDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    ViewUtils.collapse(_powerWrapper);
                                    part.measurementsV2.powerMeasures = null;
                                    _powerHead.setChecked(false);
                                    setDirty(true);
                                }

                                @Override
                                public void onNegative() {

                                }
                            }
                    ).show();
                    return;
                }
                part.measurementsV2.powerMeasures = new MeasurementsV2.PowerMeasures();
                _powerHead.setChecked(true);
                ViewUtils.expand(_powerWrapper);
            }
        });

        // Same create and delete toggle, for effect measures.
        _effectHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (part.measurementsV2.effectMeasures != null) {
                    new PFDialog(RegisterMeasurementV2Activity.this,
                            getString(R.string.confirm_deletion),
                            getString(R.string.dialog_positive),
                            getString(R.string.dialog_negative),
                            getString(R.string.are_you_certain),
                            new PFDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    ViewUtils.collapse(_effectWrapper);
                                    part.measurementsV2.effectMeasures = null;
                                    _effectHead.setChecked(false);
                                    setDirty(true);
                                }

                                @Override
                                public void onNegative() {

                                }
                            }
                    ).show();
                    return;
                }
                part.measurementsV2.effectMeasures = new MeasurementsV2.EffectMeasures();
                _effectHead.setChecked(true);
                ViewUtils.expand(_effectWrapper);
            }
        });

        // Same create and delete toggle, for reactive effect measures.
        _reactiveHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (part.measurementsV2.reactiveEffectMeasures != null) {
                    new PFDialog(RegisterMeasurementV2Activity.this,
                            getString(R.string.confirm_deletion),
                            getString(R.string.dialog_positive),
                            getString(R.string.dialog_negative),
                            getString(R.string.are_you_certain),
                            new PFDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    ViewUtils.collapse(_reactiveWrapper);
                                    part.measurementsV2.reactiveEffectMeasures = null;
                                    _reactiveHead.setChecked(false);
                                    setDirty(true);
                                }

                                @Override
                                public void onNegative() {

                                }
                            }
                    ).show();
                    return;
                }
                part.measurementsV2.reactiveEffectMeasures = new MeasurementsV2.ReactiveEffectMeasures();
                _reactiveHead.setChecked(true);
                ViewUtils.expand(_reactiveWrapper);
            }
        });

        // Same create and delete toggle, for short-circuit values.
        _shortCircuitHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (part.measurementsV2.shortCircuitValues != null) {
                    new PFDialog(RegisterMeasurementV2Activity.this,
                            getString(R.string.confirm_deletion),
                            getString(R.string.dialog_positive),
                            getString(R.string.dialog_negative),
                            getString(R.string.are_you_certain),
                            new PFDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    ViewUtils.collapse(_shortCircuitWrapper);
                                    part.measurementsV2.shortCircuitValues = null;
                                    _shortCircuitHead.setChecked(false);
                                    setDirty(true);
                                }

                                @Override
                                public void onNegative() {

                                }
                            }
                    ).show();
                    return;
                }
                part.measurementsV2.shortCircuitValues = new MeasurementsV2.ShortCircuitValues();
                _shortCircuitHead.setChecked(true);
                ViewUtils.expand(_shortCircuitWrapper);
            }
        });
    }

    /**
     * Resolves and caches the view references. The condition field is the exception and is
     * resolved in configureCondition.
     */
    private void findFields() {
        _toEarthEditText = ((EditText) findViewById(R.id.editText_to_earth));
        _methodEditText = ((EditText) findViewById(R.id.editText_method));

        _continuityMaxVal = ((EditText) findViewById(R.id.continuity_max_val));
        _continuityDescriptionEditText = ((EditText) findViewById(R.id.continuity_description));

        // This value is replaced by the isulation_wrapper lookup further down, so the
        // isulation_wrapper view is the one the insulation code expands and collapses.
        _isulationWrapper = ((LinearLayout) findViewById(R.id.isolation_wrapper));

        _shortcut_wrapper = ((LinearLayout) findViewById(R.id.shortcut_wrapper));

        usedInstrumentsTableLayout = ((TableLayout) findViewById(R.id.used_instruments_table));
        groundTableLayout = ((TableLayout) findViewById(R.id.ground_fault_table));
        leakageTableLayout = ((TableLayout) findViewById(R.id.leakage_current_table));
        temperatureTableLayout = ((TableLayout) findViewById(R.id.temperature_table));

        _termografiCheckedTextView = ((CheckedTextView) findViewById(R.id.termografi_checkbox));

        _commentEditText = ((EditText) findViewById(R.id.editText_comment));

        // These lookups rely on the generic findViewById inferring the target type, so they need
        // no cast.
        _transitionResistanceHead = findViewById(R.id.transation_resistance_head);
        _transitionResistanceWrapper = findViewById(R.id.transation_wrapper);
        _continuityWrapper = findViewById(R.id.continuity_wrapper);

        _continuityHead = findViewById(R.id.continuity_head);
        _isulationWrapper = findViewById(R.id.isulation_wrapper);
        _isulationHead = findViewById(R.id.isulation_head);

        _voltageWrapper = ((LinearLayout) findViewById(R.id.voltage_measures_wrapper));
        _voltagehead = findViewById(R.id.voltage_measures_head);

        _powerHead = findViewById(R.id.power_measures_head);
        _powerWrapper = findViewById(R.id.power_measures_wrapper);

        _effectHead = findViewById(R.id.effect_head);
        _effectWrapper = findViewById(R.id.effect_measures_wrapper);

        _reactiveHead = findViewById(R.id.reactive_head);
        _reactiveWrapper = findViewById(R.id.reactive_measures_wrapper);

        // The header id is shortcut_head and the wrapper id is shortcut_wrapper, the same id used
        // for _shortcut_wrapper above.
        _shortCircuitHead = findViewById(R.id.shortcut_head);
        _shortCircuitWrapper = findViewById(R.id.shortcut_wrapper);

    }

    /**
     * Fills every part of the form from the building part's measurements. Each section's header is
     * checked when its object is non-null and its wrapper is collapsed otherwise; each table gets
     * one row per list element.
     */
    private void configureView(BuildingPart currentBuildingPart) {

        // With no building part the form stays unfilled and no add-row header listeners are wired.
        if (currentBuildingPart == null){
            PLog.leaveBreadcrumb(TAG, "no valid _currentBuildingPart");
            return;
        }

        // Creating the record here lets every configure call below, and saveChanges, dereference
        // measurementsV2 without a null check.
        if (currentBuildingPart.measurementsV2 == null) {
            PLog.leaveBreadcrumb(TAG, "set initial measurementsV2");
            currentBuildingPart.measurementsV2 = new MeasurementsV2();
        }

        MeasurementsV2 measurementsV2 = currentBuildingPart.measurementsV2;

        // Instruments go first: this call also replaces a null instrument list with an empty one,
        // so createMeasurement can add to it.
        configureInstruments(measurementsV2);

        configureCondition(measurementsV2);
        configureTransitionResistance(measurementsV2);
        configureContinuity(measurementsV2);
        configureInsulation(measurementsV2);

        configureVoltage(measurementsV2, currentBuildingPart.netSystem);

        configurePower(measurementsV2);

        // These three take the section object itself; each one collapses its wrapper when given
        // null.
        configureEffect(measurementsV2.effectMeasures);
        configureReactive(measurementsV2.reactiveEffectMeasures);
        configureShortCircuitMeasurements(measurementsV2.shortCircuitValues);

        // These two, like temperatures below, return early on a null list, leaving that table's
        // header without an add listener.
        configureGroundMeasurements(measurementsV2.groundFaultMeasurements);
        configureLeakageMeasurements(measurementsV2.leakageCurrentList);

        configureTemperatureMeasurements(measurementsV2.temperatureList);
        // thermography may be null in the model; BooleanUtil.notNull yields the primitive that
        // setChecked needs.
        _termografiCheckedTextView.setChecked(BooleanUtil.notNull(measurementsV2.thermography));

        _commentEditText.setText(StringUtils.notNull(measurementsV2.comment));

        // Also called from onResume, so the issue button is refreshed each time the screen comes
        // back.
        configureIssueButton(getCurrentBuildingPart());
    }

    /**
     * Numbers rows from temperatureRowIndex in list order. For example, three stored temperatures
     * get 1, 2 and 3 and leave the counter at 4.
     */
    private void configureTemperatureMeasurements(List<MeasurementsV2.Temperature> temperatures) {
        if (temperatures == null) return;
        for (MeasurementsV2.Temperature p : temperatures) {
            addTemperatureRow(temperatureRowIndex++, p);
        }
        // Tapping the table header opens the dialog for a new temperature. This is wired only when
        // the stored list is non-null.
        temperatureTableLayout.findViewById(R.id.temperature_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForCreatingTemperature();
            }
        });
    }

    /**
     * A fresh Temperature is handed to the dialog with true; the edit path passes false with an
     * existing object.
     */
    private void showDialogForCreatingTemperature() {
        MeasurementsV2.Temperature temperature = new MeasurementsV2.Temperature();
        new TemperatureDialog(this, true, temperature).show();
    }

    /**
     * Builds three cells (row number, temperature, comment) that createRow pairs by index with
     * PTemperatureViewIds.
     */
    private void addTemperatureRow(int key, MeasurementsV2.Temperature p) {
        createRow(PFTableButton.MeasurementType.TemperatureType, temperatureTableLayout, p.id, MeasurementsViewIds.PTemperatureViewIds, new String[]{
                String.valueOf(key), BigDecimalUtil.notNullString(p.temp), StringUtils.notNull(p.comment)
        });
    }

    /**
     * Same numbering and header wiring as temperatures, using leakageRowIndex.
     */
    private void configureLeakageMeasurements(List<MeasurementsV2.LeakageCurrent> leakageCurrentList) {
        if (leakageCurrentList == null) return;
        for (MeasurementsV2.LeakageCurrent p : leakageCurrentList) {
            addLeakageRow(leakageRowIndex++, p);
        }
        leakageTableLayout.findViewById(R.id.leakage_current_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForCreatingLeakage();
            }
        });
    }

    /**
     * A fresh LeakageCurrent opened with true, mirroring the temperature create path.
     */
    private void showDialogForCreatingLeakage() {
        MeasurementsV2.LeakageCurrent leakageCurrent = new MeasurementsV2.LeakageCurrent();
        new LeakageDialog(this, true, leakageCurrent).show();
    }

    /**
     * Fills each short-circuit field through MeasurementsV2Helper, keyed by view id. The header is
     * set first, and the wrapper is collapsed when there are no values.
     */
    private void configureShortCircuitMeasurements(MeasurementsV2.ShortCircuitValues shortCircuitValues) {
        _shortCircuitHead.setChecked(shortCircuitValues != null);
        if (!_shortCircuitHead.isChecked()){
            ViewUtils.collapse(_shortcut_wrapper);
            return;
        }
        // The loop variable is an Integer, and findViewById takes it by unboxing.
        for (Integer id: MeasurementsViewIds.PShortCircuitViewIds){
            EditText field = findViewById(id);
            String value = MeasurementsV2Helper.stringValueForId(shortCircuitValues, id);
            field.setText(value);
        }
    }

    /**
     * The header mirrors whether reactive measures exist; when they do, each field in
     * PReactiveViewIds gets the helper's text for its id.
     */
    private void configureReactive(MeasurementsV2.ReactiveEffectMeasures reactiveEffectMeasures) {
        _reactiveHead.setChecked(reactiveEffectMeasures != null);
        if (!_reactiveHead.isChecked()){
            ViewUtils.collapse(_reactiveWrapper);
            return;
        }
        int fields [] = MeasurementsViewIds.PReactiveViewIds;
        for (int id: fields){
            EditText field = findViewById(id);
            String value = MeasurementsV2Helper.stringValueForId(reactiveEffectMeasures, id);
            field.setText(value);
        }
    }

    /**
     * Same fill rule for effect measures over PEffectViewIds.
     */
    private void configureEffect(MeasurementsV2.EffectMeasures effectMeasures) {
        _effectHead.setChecked(effectMeasures != null);
        if (!_effectHead.isChecked()){
            ViewUtils.collapse(_effectWrapper);
            return;
        }
        int fields [] = MeasurementsViewIds.PEffectViewIds;
        for (int id: fields){
            EditText field = findViewById(id);
            String value = MeasurementsV2Helper.stringValueForId(effectMeasures, id);
            field.setText(value);
        }
    }

    /**
     * Same fill rule for power measures over PPowerViewIds.
     */
    private void configurePower(MeasurementsV2 measurementsV2) {
        _powerHead.setChecked(measurementsV2.powerMeasures != null);
        if (!_powerHead.isChecked()){
            ViewUtils.collapse(_powerWrapper);
            return;
        }
        int[] viewIds = MeasurementsViewIds.PPowerViewIds;
        for (int id : viewIds){
            final EditText viewById = findViewById(id);
            String value = MeasurementsV2Helper.stringValueForId(measurementsV2.powerMeasures, id);
            viewById.setText(value);
        }
    }

    /**
     * Same fill rule for insulation resistance over PInsulationViewIds.
     */
    private void configureInsulation(MeasurementsV2 measurementsV2) {
        _isulationHead.setChecked(measurementsV2.insulationResistance != null);
        if (!_isulationHead.isChecked()){
            ViewUtils.collapse(_isulationWrapper);
            return;
        }
        int fields[] = MeasurementsViewIds.PInsulationViewIds;
        for (int id : fields){
            EditText field = findViewById(id);
            String value = MeasurementsV2Helper.stringValueForId(measurementsV2.insulationResistance, id);
            field.setText(value);
        }
    }

    /**
     * Called from configureView and again when the voltage header creates a section. The net
     * system decides which voltage rows are shown.
     */
    private void configureVoltage(MeasurementsV2 measurementsV2, BuildingPartNetSystem netSystem) {

        _voltagehead.setChecked(measurementsV2.voltageMeasures != null);
        if (!_voltagehead.isChecked()){
            ViewUtils.collapse(_voltageWrapper);
            return;
        }

        int[] voltageViewIds = MeasurementsViewIds.PVoltageViewIds;
        int[] voltageLinearLayoutIds = MeasurementsViewIds.PVoltageLinearLayoutIds;
        // Rows that do not apply to the net system are hidden
        for (int index = 0; index < voltageViewIds.length; index++) {

            // PVoltageViewIds and PVoltageLinearLayoutIds are parallel arrays: index i pairs a
            // field with the row layout that contains it, so the layout array must be at least as
            // long as the field array.
            int id = voltageViewIds[index];

            boolean shouldShow = MeasurementsV2Helper.shouldShowId(id, netSystem);
            // Visibility is set explicitly on every pass, so a row hidden earlier is shown again
            // when it applies.
            int value_visibility = View.VISIBLE;

            if (shouldShow) {
                EditText field = findViewById(id);
                String value = MeasurementsV2Helper.stringValueForId(measurementsV2.voltageMeasures, id);
                field.setText(value);
            }
            else {
                // A hidden row's field is not filled here, but saveVoltageMeasurements still reads
                // its text.
                value_visibility = View.GONE;
            }

            int layoutRowId = voltageLinearLayoutIds[index];

            LinearLayout v = findViewById(layoutRowId);
            v.setVisibility(value_visibility);
        }
    }

    /**
     * Fills the description and maximum value from the continuity section, or collapses the
     * wrapper when there is none.
     */
    private void configureContinuity(MeasurementsV2 measurementsV2) {
        _continuityHead.setChecked(measurementsV2.continuity!= null);
        if (!_continuityHead.isChecked()){
            ViewUtils.collapse(_continuityWrapper);
            return;
        }
        _continuityDescriptionEditText.setText(StringUtils.notNull(measurementsV2.continuity.description));
        _continuityMaxVal.setText(BigDecimalUtil.notNullString(measurementsV2.continuity.max_val));
    }



    /**
     * Fills the to-earth value and the method, or collapses the wrapper when transition resistance
     * is absent.
     */
    private void configureTransitionResistance(MeasurementsV2 measurementsV2) {


        _transitionResistanceHead.setChecked(measurementsV2.transitionResistance != null);
        if (!_transitionResistanceHead.isChecked()){
            ViewUtils.collapse(_transitionResistanceWrapper);
            return;
        }
        _toEarthEditText.setText(BigDecimalUtil.notNullString(measurementsV2.transitionResistance.to_earth));
         _methodEditText.setText(StringUtils.notNull(measurementsV2.transitionResistance.method));
    }

    /**
     * The field is resolved here rather than in findFields, so it exists only after configureView
     * has run.
     */
    private void configureCondition(MeasurementsV2 measurementsV2) {
        _measurementConditionEditText = ((EditText) findViewById(R.id.measurment_condition));
        _measurementConditionEditText.setText(measurementsV2.condition);
    }

    /**
     * Ground rows carry no running number, unlike leakage and temperature rows.
     */
    private void configureGroundMeasurements(List<MeasurementsV2.GroundFaultMeasurement> groundFaultMeasurements) {
        if (groundFaultMeasurements == null) return;
        for (MeasurementsV2.GroundFaultMeasurement p : groundFaultMeasurements) {
            addGroundRow(p);
        }
        // Tapping the ground table header opens the dialog for a new ground fault measurement.
        groundTableLayout.findViewById(R.id.ground_fault_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForCreatingGround();
            }
        });
    }

    /**
     * valuesForViewId builds the cell texts with key as the row number, in the order of
     * PLeakageViewIds.
     */
    private void addLeakageRow(int key, MeasurementsV2.LeakageCurrent p) {
        createRow(PFTableButton.MeasurementType.Leakage, leakageTableLayout, p.id, MeasurementsViewIds.PLeakageViewIds, p.valuesForViewId(key));
    }

    /**
     * The seven cell texts follow the order of PGroundViewIds, because createRow pairs them by
     * index; the trailing comma in the initializer adds no element.
     */
    private void addGroundRow(MeasurementsV2.GroundFaultMeasurement p) {
        createRow(PFTableButton.MeasurementType.Ground, groundTableLayout, p.id, MeasurementsViewIds.PGroundViewIds, new String[] {
                MeasurementsV2Helper.stringValueForId(p, R.id.ground_circuit_nr),
                MeasurementsV2Helper.stringValueForId(p, R.id.ground_fault),
                MeasurementsV2Helper.stringValueForId(p, R.id.ground_test),
                MeasurementsV2Helper.stringValueForId(p, R.id.ground_type),
                MeasurementsV2Helper.stringValueForId(p, R.id.ground_trigger_current),
                MeasurementsV2Helper.stringValueForId(p, R.id.ground_release_time),
                MeasurementsV2Helper.stringValueForId(p, R.id.ground_comment),
        });
    }

    /**
     * Adds a row per stored instrument, or installs an empty list when there is none. The header
     * listener is wired in both cases.
     */
    private void configureInstruments(MeasurementsV2 measurementsV2) {

       if (measurementsV2.usedInstruments != null) {
            for (MeasurementsV2.Instrument instrument : measurementsV2.usedInstruments) {
                // addRow builds a LocalDate from calibrated[0..2], so a calibration date must
                // exist before the row is created.
                ensureInstrumentCalibrationDate(instrument);
                addRow(instrument);
            }
        }

        else {
           measurementsV2.usedInstruments = new ArrayList<>();
        }

        usedInstrumentsTableLayout.findViewById(R.id.used_instruments_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForCreatingInstrument();
            }
        });
    }

    /**
     * Defaults a missing calibration date to today, stored as {year, month, day} with the month in
     * 1–12, as Joda's getMonthOfYear returns it.
     */
    private void ensureInstrumentCalibrationDate(MeasurementsV2.Instrument instrument) {
        if (instrument.calibrated == null){
            LocalDate localDate = new LocalDate();
            instrument.calibrated = new int[] { localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth() };
        }
    }

    /**
     * Dispatches on the runtime type to build the matching row. Objects of any other type are
     * ignored.
     */
    private void addRow(Object object) {
        if (object instanceof MeasurementsV2.Instrument) {
            MeasurementsV2.Instrument p = (MeasurementsV2.Instrument) object;
            // Cells: instrument type, kat and the calibration date formatted by DateUtils from the
            // {year, month, day} array.
            createRow(PFTableButton.MeasurementType.Instruments, usedInstrumentsTableLayout, p.id, MeasurementsViewIds.PInstrumentViewIds, new String[]{StringUtils.notNull(p.type), StringUtils.notNull(p.kat), DateUtils.dateString(new LocalDate(p.calibrated[0], p.calibrated[1], p.calibrated[2]).toDate())});
        } else if (object instanceof MeasurementsV2.GroundFaultMeasurement) {
            MeasurementsV2.GroundFaultMeasurement p = (MeasurementsV2.GroundFaultMeasurement) object;
            // Same seven cells as addGroundRow.
            createRow(PFTableButton.MeasurementType.Ground, groundTableLayout, p.id, MeasurementsViewIds.PGroundViewIds, new String[]{
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_circuit_nr),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_fault),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_test),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_type),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_trigger_current),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_release_time),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_comment)
            });
        } else if (object instanceof MeasurementsV2.LeakageCurrent) {
            MeasurementsV2.LeakageCurrent p = (MeasurementsV2.LeakageCurrent) object;
            // Post-increment: the new row shows the current counter value, and the counter moves
            // on by one.
            createRow(PFTableButton.MeasurementType.Leakage, leakageTableLayout, p.id, MeasurementsViewIds.PLeakageViewIds, p.valuesForViewId(leakageRowIndex++));
        } else if (object instanceof MeasurementsV2.Temperature) {
            MeasurementsV2.Temperature p = (MeasurementsV2.Temperature) object;
            // Same three cells as addTemperatureRow, numbered from the counter.
            createRow(PFTableButton.MeasurementType.TemperatureType, temperatureTableLayout, p.id, MeasurementsViewIds.PTemperatureViewIds, new String[]{
                    String.valueOf(temperatureRowIndex++), BigDecimalUtil.notNullString(p.temp), StringUtils.notNull(p.comment)
            });
        }
    }

    /**
     * Opens GroundFaultDialog in create mode with an empty measurement.
     */
    private void showDialogForCreatingGround() {
        MeasurementsV2.GroundFaultMeasurement groundFaultMeasurement = new MeasurementsV2.GroundFaultMeasurement();
        new GroundFaultDialog(RegisterMeasurementV2Activity.this, true, groundFaultMeasurement).show();
    }

    /**
     * Opens InstrumentsDialog in create mode with an empty instrument.
     */
    private void showDialogForCreatingInstrument() {
        MeasurementsV2.Instrument instrument = new MeasurementsV2.Instrument();
        new InstrumentsDialog(RegisterMeasurementV2Activity.this, true, instrument).show();
    }

    /**
     * Builds one table row tagged with uuid: one TextView per view id showing value at the same
     * index, then an edit button. value must have at least as many entries as viewIds, or the loop
     * throws.
     */
    private void createRow(PFTableButton.MeasurementType groundType, TableLayout tl, UUID uuid, int[] viewIds, String[] value) {

        // row
        PFTableRow tr = new PFTableRow(RegisterMeasurementV2Activity.this, uuid);

        for (int index = 0; index < viewIds.length; index++) {

            int id = viewIds[index];
            String text = value[index];

            TextView et = new TextView(RegisterMeasurementV2Activity.this);
            // Giving each cell the layout's view id lets updateRow and updateMeasurement find it
            // within the row later.
            et.setId(id);
            et.setText(text);
            // Width 0 with weight 1 gives every cell, and the button, an equal share of the row
            // width.
            tr.addView(et, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));

        }

        // The button carries the measurement type and uuid, so its listener can find the model
        // object without holding a reference to it.
        PFTableButton trButton = new PFTableButton(RegisterMeasurementV2Activity.this, groundType);
        trButton.setImageResource(R.drawable.measurements_tables_edit_button);
        trButton.setBackgroundColor(Color.TRANSPARENT);
        trButton.setUuid(uuid);
        tr.addView(trButton, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));

        // Captured when the row is built; the edit lookups below search this part's measurement
        // lists.
        final BuildingPart part = getCurrentBuildingPart();

        trButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast holds because this listener is only set on PFTableButton instances.
                PFTableButton btn = ((PFTableButton) v);

                if (btn.measurementType == PFTableButton.MeasurementType.Instruments) {
                    // Each branch finds the object by UUID in the matching list and opens the same
                    // dialog used for creation, in edit mode.
                    MeasurementsV2.Instrument instrumentByUuid = part.measurementsV2.instrumentByUuid(btn.getUuid());
                    showDialogForEditingInstrument(instrumentByUuid);

                } else if (btn.measurementType == PFTableButton.MeasurementType.Ground) {
                    MeasurementsV2.GroundFaultMeasurement groundByUuid = part.measurementsV2.groundByUuid(btn.getUuid());
                    showDialogForEditingGround(groundByUuid);

                } else if (btn.measurementType == PFTableButton.MeasurementType.Leakage) {
                    MeasurementsV2.LeakageCurrent leakByUuid = part.measurementsV2.leakByUuid(btn.getUuid());
                    showDialogForEditingLeakage(leakByUuid);

                } else if (btn.measurementType == PFTableButton.MeasurementType.TemperatureType) {
                    MeasurementsV2.Temperature temperatureByUuid = part.measurementsV2.temperatureByUuid(btn.getUuid());
                    showDialogForEditingTemperature(temperatureByUuid);
                }
            }
        });

        // Appended after the table's existing children, so new rows appear at the bottom.
        tl.addView(tr, new TableLayout.LayoutParams());
    }

    /**
     * The edit entry points open the same dialogs as creation, with false and the existing object.
     */
    private void showDialogForEditingTemperature(MeasurementsV2.Temperature temperature) {
        new TemperatureDialog(this, false, temperature).show();
    }

    private void showDialogForEditingLeakage(MeasurementsV2.LeakageCurrent leakageCurrent) {
        new LeakageDialog(this, false, leakageCurrent).show();
    }

    private void showDialogForEditingGround(MeasurementsV2.GroundFaultMeasurement groundFaultMeasurement) {
        new GroundFaultDialog(this, false, groundFaultMeasurement).show();
    }

    private void showDialogForEditingInstrument(MeasurementsV2.Instrument instrument) {
        new InstrumentsDialog(this, false, instrument).show();
    }

    /**
     * Removes the row whose PFTableRow UUID matches.
     */
    private void deleteRow(TableLayout tl, UUID uuid) {
        tl.removeView(rowById(tl, uuid));
    }

    /**
     * Rewrites the cells of an existing row in place, pairing viewIds and value by index as
     * createRow does.
     */
    private void updateRow(TableLayout tl, UUID uuid, int[] viewIds, String[] value) {

        PFTableRow tr = rowById(tl, uuid);

        for (int index = 0; index < viewIds.length; index++) {

            int id = viewIds[index];
            String text = value[index];

            View view = tr.findViewById(id);

            // EditText extends TextView, so it is checked first; either branch ends in the same
            // setText call.
            if (view instanceof EditText) {
                ((EditText)view).setText(text);
                continue;
            }

            if (view instanceof TextView) {
                ((TextView)view).setText(text);
            }
        }
    }

    /**
     * Linear scan of the table's children. Only PFTableRow children are compared, so the header
     * row is skipped, and null is returned when no row matches.
     */
    private PFTableRow rowById(TableLayout tl, UUID uuid) {
        for (int i = 0, j = tl.getChildCount(); i < j; i++) {

            View view = tl.getChildAt(i);

            if (view instanceof PFTableRow) {
                PFTableRow row = (PFTableRow) (TableRow) view;

                if (uuid.equals(row.getUuid())) {
                    return row;
                }
            }
        }

        return null;
    }

    @Override
    protected void saveChanges(BuildingPart part) {

        MeasurementsV2 measurementsV2 = part.measurementsV2;
        boolean dirty = false;

        // getText() on this field needs configureCondition to have run first.
        String condition = _measurementConditionEditText.getText().toString();
        if (!StringUtils.safeEquals(measurementsV2.condition, condition)) {
            measurementsV2.condition = condition;
            dirty = true;
        }

        if (saveTransitionResistance(measurementsV2)) {
            dirty = true;
        }

        if (saveContinuity(measurementsV2)) {
            dirty = true;
        }

        if (saveInsulationResistance(measurementsV2)) {
            dirty = true;
        }

        if (saveVoltageMeasurements(measurementsV2)) {
            dirty = true;
        }

        // These sections are passed as objects; each save returns before using its object when the
        // header is unchecked, the state configureView and the delete dialog set for a null
        // section.
        if (savePowerMeasurements(measurementsV2.powerMeasures)){
            dirty = true;
        }

        if (saveEffectMeasurements(measurementsV2.effectMeasures)){
            dirty = true;
        }

        if (saveReactiveMeasurements(measurementsV2.reactiveEffectMeasures)){
            dirty = true;
        }

        if (saveShortCircuitMeasurements(measurementsV2.shortCircuitValues)){
            dirty = true;
        }

        // Read from the toggle state kept by the click listener in setActions.
        boolean thermography = _termografiCheckedTextView.isChecked();

        if (!BooleanUtil.safeEquals(measurementsV2.thermography, thermography)) {
            measurementsV2.thermography = thermography;
            dirty = true;
        }
        String comment = _commentEditText.getText().toString();
        if (!StringUtils.safeEquals(measurementsV2.comment, comment)) {
            measurementsV2.comment = comment;
            dirty = true;
        }

        // Runs before the error check, so edits read from the form are flagged as changed even
        // when an error was reported.
        setDirty(dirty);
        // If an error was reported while registering, the flag is reset. This runs on every pause,
        // so the screen stays open; back closes it.
        if (_app.anyErrorsWhileRegisteringMeasurements()) {
            _app.setErrorWhileRegisteringMeasurements(false);
            return;
        }
    }

    /**
     * Reads both inputs, then stops with no change when the header is unchecked.
     */
    private boolean saveContinuity(MeasurementsV2 measurementsV2) {
        boolean dirty = false;
        String description = _continuityDescriptionEditText.getText().toString();
        String max_val = _continuityMaxVal.getText().toString();

        boolean contientyEnabled = _continuityHead.isChecked();
        if (!contientyEnabled){
            return dirty;
        }
        // Recreates the section if it is missing while the header is checked.
        if (measurementsV2.continuity == null){
            measurementsV2.continuity = new MeasurementsV2.Continuity();
        }
        // Compares parsed decimals, so texts that parse to equal BigDecimals count as no change
        // under BigDecimalUtil.safeEquals.
        if (!BigDecimalUtil.safeEquals(measurementsV2.continuity.max_val, BigDecimalUtil.stringToBigDecimal(max_val))) {
            measurementsV2.continuity.max_val = BigDecimalUtil.stringToBigDecimal(max_val);
            dirty = true;
        }
        if (!StringUtils.safeEquals(measurementsV2.continuity.description, description)) {
            measurementsV2.continuity.description = description;
            dirty = true;
        }
        return dirty;
    }

    /**
     * Unlike saveContinuity, this never creates the section; it writes straight into
     * transitionResistance once the header check passes.
     */
    private boolean saveTransitionResistance(MeasurementsV2 measurementsV2) {
        boolean dirty = false;
        String toEarth = _toEarthEditText.getText().toString();
        String method  = _methodEditText.getText().toString();

        boolean transitionEnabled = _transitionResistanceHead.isChecked();
        if (!transitionEnabled){
            return dirty;
        }

        if (!BigDecimalUtil.safeEquals(measurementsV2.transitionResistance.to_earth, BigDecimalUtil.stringToBigDecimal(toEarth))){
            measurementsV2.transitionResistance.to_earth = BigDecimalUtil.stringToBigDecimal(toEarth);
            dirty = true;
        }
        if (!StringUtils.safeEquals(measurementsV2.transitionResistance.method, method)){
            measurementsV2.transitionResistance.method  = method;
            dirty = true;
        }
        return dirty;
    }

    /**
     * Writes every short-circuit field back through the helper; a true result from setValueForId
     * counts as a change.
     */
    private boolean saveShortCircuitMeasurements(MeasurementsV2.ShortCircuitValues shortCircuitValues) {
        boolean dirty = false;

        boolean phaseEnabled = _shortCircuitHead.isChecked();
        if (!phaseEnabled){
            return dirty;
        }

        for (Integer id: MeasurementsViewIds.PShortCircuitViewIds){
            EditText viewById = findViewById(id);
            String text = viewById.getText().toString();
            boolean valueForId;
            // Ids listed in PShortCircuitDecimalViewIds are stored as BigDecimal; every other
            // short-circuit field is stored as the raw text.
            if (MeasurementsViewIds.PShortCircuitDecimalViewIds.contains(id)) {
                valueForId = MeasurementsV2Helper.setValueForId(shortCircuitValues, BigDecimalUtil.stringToBigDecimal(text), id);
            } else {
                valueForId = MeasurementsV2Helper.setValueForId(shortCircuitValues, text, id);
            }
            if (valueForId){
                dirty = true;
            }
        }
        return dirty;
    }

    /**
     * Parses each reactive field to BigDecimal and stores it by view id, including any value that
     * parses to null.
     */
    private boolean saveReactiveMeasurements(MeasurementsV2.ReactiveEffectMeasures reactiveEffectMeasures) {
        boolean dirty = false;

        boolean reactiveEnabled = _reactiveHead.isChecked();
        if (!reactiveEnabled){
            return dirty;
        }

        int[] viewIds = MeasurementsViewIds.PReactiveViewIds;
        for (int id: viewIds){
            EditText viewById = findViewById(id);
            String text = viewById.getText().toString();
            boolean valueForId = MeasurementsV2Helper.setValueForId(reactiveEffectMeasures, BigDecimalUtil.stringToBigDecimal(text), id);
            if (valueForId){
                dirty = true;
            }
        }
        return dirty;
    }

    /**
     * Same parse-and-store loop for effect measures.
     */
    private boolean saveEffectMeasurements(MeasurementsV2.EffectMeasures effectMeasures) {
        boolean dirty = false;

        boolean effectEnabled = _effectHead.isChecked();
        if (!effectEnabled){
            return dirty;
        }

        int[] viewIds = MeasurementsViewIds.PEffectViewIds;
        for (int id: viewIds){
            EditText viewById = findViewById(id);
            String text = viewById.getText().toString();
            boolean valueForId = MeasurementsV2Helper.setValueForId(effectMeasures, BigDecimalUtil.stringToBigDecimal(text), id);
            if (valueForId){
                dirty = true;
            }
        }
        return dirty;
    }

    /**
     * Same parse-and-store loop for power measures.
     */
    private boolean savePowerMeasurements(MeasurementsV2.PowerMeasures powerMeasures) {
        boolean dirty = false;

        boolean powerEnabled = _powerHead.isChecked();
        if (!powerEnabled){
            return dirty;
        }

        int[] viewIds = MeasurementsViewIds.PPowerViewIds;
        for (int id: viewIds){
            EditText viewById = findViewById(id);
            String text = viewById.getText().toString();
            boolean valueForId = MeasurementsV2Helper.setValueForId(powerMeasures, BigDecimalUtil.stringToBigDecimal(text), id);
            if (valueForId){
                dirty = true;
            }
        }
        return dirty;
    }

    /**
     * Same loop for voltage, except for text that parses to null.
     */
    private boolean saveVoltageMeasurements(MeasurementsV2 measurementsV2) {
        boolean dirty = false;

        boolean voltageEnabled = _voltagehead.isChecked();
        if (!voltageEnabled){
            return dirty;
        }

        int[] viewIds = MeasurementsViewIds.PVoltageViewIds;
        for (int id: viewIds){
            EditText viewById = findViewById(id);
            String text = viewById.getText().toString();
            BigDecimal value = BigDecimalUtil.stringToBigDecimal(text);
            // A field whose text parses to null is skipped, so the stored value for that id stays
            // as it was; the other sections pass the null to the helper instead.
            if (value == null) { continue; }
            boolean valueForId = MeasurementsV2Helper.setValueForId(measurementsV2.voltageMeasures, value, id);
            if (valueForId){
                dirty = true;
            }
        }
        return dirty;
    }

    /**
     * Same parse-and-store loop for insulation resistance.
     */
    private boolean saveInsulationResistance(MeasurementsV2 measurementsV2) {
        boolean dirty = false;

        boolean isulationEnabled = _isulationHead.isChecked();
        if (!isulationEnabled){
            return dirty;
        }

        int[] viewIds = MeasurementsViewIds.PInsulationViewIds;
        for (int id: viewIds){
            EditText viewById = findViewById(id);
            String text = viewById.getText().toString();
            boolean valueForId = MeasurementsV2Helper.setValueForId(measurementsV2.insulationResistance, BigDecimalUtil.stringToBigDecimal(text), id);
            if (valueForId){
                dirty = true;
            }
        }
        return dirty;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.resume(this, "RegisterMeasurementV2Activity", _app);
        configureIssueButton(getCurrentBuildingPart());
        _app.setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Latches the changed flag: once true, a later setDirty(false) leaves it true. For example,
     * setDirty(true) followed by saveChanges calling setDirty(false) keeps measurementsV2IsChanged
     * true.
     */
    private void setDirty(boolean dirty) {
        if (!_app.currentBuildingpart.measurementsV2IsChanged){
            _app.currentBuildingpart.measurementsV2IsChanged = dirty;
        }
    }

    @Override
    public void onClick(View v) {}

    /**
     * Removes both the row and the model entry for the given object. List.remove matches the entry
     * by equals.
     */
    public void removeMeasurement(Object object) {
        if (object instanceof MeasurementsV2.Instrument) {
            MeasurementsV2.Instrument p = (MeasurementsV2.Instrument) object;
            deleteRow(usedInstrumentsTableLayout, p.id);
            // Acts on _app.currentBuildingpart's lists, while rows were built from
            // getCurrentBuildingPart().
            _app.currentBuildingpart.measurementsV2.usedInstruments.remove(p);
        } else if (object instanceof MeasurementsV2.GroundFaultMeasurement) {
            MeasurementsV2.GroundFaultMeasurement p = (MeasurementsV2.GroundFaultMeasurement) object;
            deleteRow(groundTableLayout, p.id);
            _app.currentBuildingpart.measurementsV2.groundFaultMeasurements.remove(p);
        } else if (object instanceof MeasurementsV2.LeakageCurrent) {
            MeasurementsV2.LeakageCurrent p = (MeasurementsV2.LeakageCurrent) object;
            deleteRow(leakageTableLayout, p.id);
            _app.currentBuildingpart.measurementsV2.leakageCurrentList.remove(p);
            // Rows keep the numbers they were given. With rows 1–3 the counter is 4; removing one
            // makes it 3, so the next added row shows 3.
            leakageRowIndex--;
        } else if (object instanceof MeasurementsV2.Temperature) {
            MeasurementsV2.Temperature p = (MeasurementsV2.Temperature) object;
            deleteRow(temperatureTableLayout, p.id);
            _app.currentBuildingpart.measurementsV2.temperatureList.remove(p);
            temperatureRowIndex--;
        }
        // Runs for every call, including objects of an unrecognized type.
        setDirty(true);
    }

    /**
     * Refreshes the existing row's cells from the edited object. Leakage and temperature rows keep
     * the number they show.
     */
    public void updateMeasurement(Object object) {
        if (object instanceof MeasurementsV2.Instrument) {
            MeasurementsV2.Instrument p = (MeasurementsV2.Instrument) object;
            // Same cell texts as the instrument branch of addRow.
            updateRow(usedInstrumentsTableLayout, p.id, MeasurementsViewIds.PInstrumentViewIds, new String[]{StringUtils.notNull(p.type), StringUtils.notNull(p.kat), DateUtils.dateString(new LocalDate(p.calibrated[0], p.calibrated[1], p.calibrated[2]).toDate())});
        } else if (object instanceof MeasurementsV2.GroundFaultMeasurement) {
            MeasurementsV2.GroundFaultMeasurement p = (MeasurementsV2.GroundFaultMeasurement) object;
            updateRow(groundTableLayout, p.id, MeasurementsViewIds.PGroundViewIds, new String[]{
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_circuit_nr),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_fault),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_test),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_type),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_trigger_current),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_release_time),
                    MeasurementsV2Helper.stringValueForId(p, R.id.ground_comment),
            });
        } else if (object instanceof MeasurementsV2.LeakageCurrent) {
            MeasurementsV2.LeakageCurrent p = (MeasurementsV2.LeakageCurrent) object;
            // The row number is read back from the row's own number cell, so leakageRowIndex is
            // left untouched.
            updateRow(leakageTableLayout, p.id, MeasurementsViewIds.PLeakageViewIds, new String[]{
                    ((TextView) rowById(leakageTableLayout, p.id).findViewById(R.id.leakage_current_number)).getText().toString(), BigDecimalUtil.notNullString(p.measurement), StringUtils.notNull(p.comment)
            });
        } else if (object instanceof MeasurementsV2.Temperature) {
            MeasurementsV2.Temperature p = (MeasurementsV2.Temperature) object;
            // Same approach as leakage: the existing temperature number is read from its cell.
            updateRow(temperatureTableLayout, p.id, MeasurementsViewIds.PTemperatureViewIds, new String[]{
                    ((TextView) rowById(temperatureTableLayout, p.id).findViewById(R.id.temperature_number)).getText().toString(), BigDecimalUtil.notNullString(p.temp), StringUtils.notNull(p.comment)
            });
        }
        setDirty(true);
    }

    /**
     * Adds the object to its model list first, then builds its row; leakage and temperature rows
     * take the next counter value inside addRow.
     */
    public void createMeasurement(Object object) {
        if (object instanceof MeasurementsV2.Instrument) {
            MeasurementsV2.Instrument instrument = (MeasurementsV2.Instrument) object;
            // usedInstruments is non-null here because configureInstruments replaces a null list
            // with an empty one.
            _app.currentBuildingpart.measurementsV2.usedInstruments.add(instrument);
            addRow(instrument);
        } else if (object instanceof MeasurementsV2.GroundFaultMeasurement) {
            MeasurementsV2.GroundFaultMeasurement p = (MeasurementsV2.GroundFaultMeasurement) object;
            _app.currentBuildingpart.measurementsV2.groundFaultMeasurements.add(p);
            addRow(p);
        } else if (object instanceof MeasurementsV2.LeakageCurrent) {
            MeasurementsV2.LeakageCurrent p = (MeasurementsV2.LeakageCurrent) object;
            _app.currentBuildingpart.measurementsV2.leakageCurrentList.add(p);
            addRow(p);
        } else if (object instanceof MeasurementsV2.Temperature) {
            MeasurementsV2.Temperature p = (MeasurementsV2.Temperature) object;
            _app.currentBuildingpart.measurementsV2.temperatureList.add(p);
            addRow(p);
        }
        setDirty(true);
    }
}
