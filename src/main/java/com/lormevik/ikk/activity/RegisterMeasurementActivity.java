/*
 * Shows a form for the electrical measurements of the current building part and writes the form
 * back into that part's Measurements object. onCreate sets the layout, then configureActivity
 * binds every field and click listener. After that, configureView fills the form from stored
 * values, hides rows that do not apply to the part's net system and collapses each section whose
 * checkbox is off. Each of the rte, curr, res, shortcut and rcd sections has a CheckedTextView
 * that onClick toggles while expanding or collapsing its wrapper. saveChanges, overriding the base
 * hook, copies checkbox states and non-empty field values into the model through one helper per
 * section, and a separate button opens IssueActivity for the same building part.
 */
package com.lormevik.ikk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lormevik.ikk.Constants;
import com.lormevik.ikk.R;
import com.lormevik.ikk.utils.SessionUtil;

import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.BuildingPartNetSystem;
import lormevik.com.libp.model.ikk.Measurements;
import lormevik.com.libp.utils.BigDecimalUtil;
import lormevik.com.libp.utils.StringUtils;
import lormevik.com.libp.utils.ViewUtils;

public class RegisterMeasurementActivity extends PFMeasurementsBaseActivity implements View.OnClickListener {

    /**
     * Input fields, one per stored Measurements value; the i_ prefixed ones sit in the isolation
     * section and pol_min/pol_max in the shortcut section, which is why those save helpers read
     * them.
     */
    private EditText _toEarthEditText,
            _i_l1_peEditText,
            _i_l2_peEditText,
            _i_l3_peEditText,
            _i_n_peEditText,
            _pol_minEditText,
            _pol_maxEditText,
            _l1_l2EditText,
            _l1_l3EditText,
            _l2_l3EditText,
            _l1_peEditText,
            _l2_peEditText,
            _l3_peEditText,
            _l1_nEditText,
            _l2_nEditText,
            _l3_nEditText,
            _n_peEditText,
            _methodEditText,
            _commentEditText,
            _other_continuityEditText;
    /**
     * Checkboxes: rte, curr, res, shortcut_ik and rcd_measures each gate a section both on screen
     * and in saveChanges, while rcd, rcd_ok and tn_pol are plain flags that onClick only flips.
     */
    private CheckedTextView _rcdCheckTextView, _rcdOkCheckTextView, _tn_polCheckedTextView,
            _rte_measuresCheckTextView, _rcd_measuresCheckTextView, _res_measuresCheckTextView, _shortcut_ikCheckTextView, _curr_measuresCheckTextView;
    /**
     * Collapsible containers, each paired with one section checkbox whose state decides whether
     * the container is open.
     */
    private LinearLayout _rte_measures_wrapper, _isolation_wrapper, _shortcut_wrapper, _rcd_measures_wrapper, _curr_measures_wrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_measurement);
        // Views must be bound before configureView runs, since it writes into every field and
        // reads the checkboxes to decide which wrappers to collapse.
        configureActivity();
        configureView(getCurrentBuildingPart());
    }

    @Override
    protected void configureActivity() {
        // Base setup runs first; the views bound below are looked up in the layout set in
        // onCreate, so setContentView must come before this call.
        super.configureActivity();

        _toEarthEditText = findViewById(R.id.editText_to_earth);
        _methodEditText = findViewById(R.id.editText_method);

        // VOLTAGE
        _l1_l2EditText = findViewById(R.id.editText_l1_l2);
        _l1_l3EditText = findViewById(R.id.editText_l1_l3);
        _l2_l3EditText = findViewById(R.id.editText_l2_l3);
        _l1_peEditText = findViewById(R.id.editText_l1_pe);
        _l2_peEditText = findViewById(R.id.editText_l2_pe);
        _l3_peEditText = findViewById(R.id.editText_l3_pe);
        _l1_nEditText = findViewById(R.id.editText_l1_n);
        _l2_nEditText = findViewById(R.id.editText_l2_n);
        _l3_nEditText = findViewById(R.id.editText_l3_n);
        _n_peEditText = findViewById(R.id.editText_n_pe);

        // Isolation
        _i_l1_peEditText = findViewById(R.id.editText_i_l1_pe);
        _i_l2_peEditText = findViewById(R.id.editText_i_l2_pe);
        _i_l3_peEditText = findViewById(R.id.editText_i_l3_pe);
        _i_n_peEditText = findViewById(R.id.editText_i_n_pe);

        // POL
        _pol_minEditText = findViewById(R.id.editText_pol_min);
        _pol_maxEditText = findViewById(R.id.editText_pol_max);

        _commentEditText = findViewById(R.id.editText_comment);
        _other_continuityEditText = findViewById(R.id.editText_other_continuity);

        _rcd_measuresCheckTextView = findViewById(R.id.rcd_measures);
        _shortcut_ikCheckTextView = findViewById(R.id.shortcut_ik);
        _res_measuresCheckTextView = findViewById(R.id.res_measures);
        _rte_measuresCheckTextView = findViewById(R.id.rte_measures);
        _curr_measuresCheckTextView = findViewById(R.id.curr_measures);
        _rcdCheckTextView = findViewById(R.id.ground_switch_rcd);
        _rcdOkCheckTextView = findViewById(R.id.ground_switch_rcd_ok);
        _tn_polCheckedTextView = findViewById(R.id.tn_pol);

        _isolation_wrapper = findViewById(R.id.isolation_wrapper);
        _shortcut_wrapper = findViewById(R.id.shortcut_wrapper);
        _rte_measures_wrapper = findViewById(R.id.rte_measures_wrapper);
        _rcd_measures_wrapper = findViewById(R.id.rcd_measures_wrapper);
        _curr_measures_wrapper = findViewById(R.id.curr_measures_wrapper);

        Button button = this.findViewById(R.id.register_new_issue_measurements);
        button.setBackgroundColor(-11958553);
        // The building part id is read when the button is clicked, not when the listener is
        // created, so IssueActivity gets whichever part is current at that moment; the boolean
        // extra marks that it was opened from this screen.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterMeasurementActivity.this, IssueActivity.class);
                intent.putExtra(Constants.IsFromRegisterMeasurements, true);
                intent.putExtra(Constants.CurrentBuildingPartId, getCurrentBuildingPart().id);
                RegisterMeasurementActivity.this.startActivity(intent);
            }
        });

        // The activity handles clicks for all eight checkboxes itself, and onClick tells them
        // apart by comparing the clicked view.
        _tn_polCheckedTextView.setOnClickListener(this);
        _rcdCheckTextView.setOnClickListener(this);
        _rcdOkCheckTextView.setOnClickListener(this);
        _rte_measuresCheckTextView.setOnClickListener(this);
        _curr_measuresCheckTextView.setOnClickListener(this);
        _res_measuresCheckTextView.setOnClickListener(this);
        _shortcut_ikCheckTextView.setOnClickListener(this);
        _rcd_measuresCheckTextView.setOnClickListener(this);
    }

    /**
     * Fills the form from the building part. With a null part or null measurements, the fields and
     * checkboxes keep their layout defaults, and the collapse checks at the end then act on those
     * defaults.
     */
    private void configureView(BuildingPart buildingPart) {
        if (buildingPart != null && buildingPart.measurements != null) {
            Measurements measurements = buildingPart.measurements;
            _toEarthEditText.setText(StringUtils.describeValue(measurements.to_earth));
            _methodEditText.setText(StringUtils.describeValue(measurements.method));
            _l1_l2EditText.setText(StringUtils.describeValue(measurements.l1_l2));
            _l1_l3EditText.setText(StringUtils.describeValue(measurements.l1_l3));
            _l2_l3EditText.setText(StringUtils.describeValue(measurements.l2_l3));
            _l1_peEditText.setText(StringUtils.describeValue(measurements.l1_pe));
            _l2_peEditText.setText(StringUtils.describeValue(measurements.l2_pe));
            _l3_peEditText.setText(StringUtils.describeValue(measurements.l3_pe));
            _l1_nEditText.setText(StringUtils.describeValue(measurements.l1_n));
            _l2_nEditText.setText(StringUtils.describeValue(measurements.l2_n));
            _l3_nEditText.setText(StringUtils.describeValue(measurements.l3_n));
            _n_peEditText.setText(StringUtils.describeValue(measurements.n_pe));
            _i_l1_peEditText.setText(StringUtils.describeValue(measurements.i_l1_pe));
            _i_l2_peEditText.setText(StringUtils.describeValue(measurements.i_l2_pe));
            _i_l3_peEditText.setText(StringUtils.describeValue(measurements.i_l3_pe));
            _i_n_peEditText.setText(StringUtils.describeValue(measurements.i_n_pe));
            _pol_maxEditText.setText(StringUtils.describeValue(measurements.pol_max));
            _commentEditText.setText(StringUtils.describeValue(measurements.comment));
            // The model's max_val is shown in, and saved from, the other-continuity field, so the
            // view name and model name differ for the same value.
            _other_continuityEditText.setText(StringUtils.describeValue(measurements.max_val));

            _pol_minEditText.setText(StringUtils.describeValue(measurements.pol_min));

            // Checkbox states must be set before the collapse checks below, which read them to
            // decide which sections stay open.
            _rcdCheckTextView.setChecked(measurements.rcd);
            _rcdOkCheckTextView.setChecked(measurements.rcd_ok);
            _tn_polCheckedTextView.setChecked(measurements.tn_pol);

            _rte_measuresCheckTextView.setChecked(measurements.rte_measures);
            _curr_measuresCheckTextView.setChecked(measurements.curr_measures);
            _res_measuresCheckTextView.setChecked(measurements.res_measures);
            _shortcut_ikCheckTextView.setChecked(measurements.shortcut_ik);
            _rcd_measuresCheckTextView.setChecked(measurements.rcd_measures);
        }

        if (buildingPart != null) {
            // Hides rows the net system makes irrelevant. The issue button is configured here only
            // when at least one issue is not deleted, while onResume configures it
            // unconditionally.
            showAppropriateMeasuresForNetSystem(buildingPart.netSystem);
            if (buildingPart.issues != null && !buildingPart.areAllIssuesDeleted())
                configureIssueButton(getCurrentBuildingPart());
        }

        // A section starts collapsed when its checkbox is off; for example, a part saved with
        // res_measures false opens with the isolation rows hidden, even though their stored values
        // were filled in above.
        if (!_res_measuresCheckTextView.isChecked()) {
            ViewUtils.collapse(_isolation_wrapper);
        }

        if (!_shortcut_ikCheckTextView.isChecked())
            ViewUtils.collapse(_shortcut_wrapper);

        if (!_rte_measuresCheckTextView.isChecked())
            ViewUtils.collapse(_rte_measures_wrapper);

        if (!_rcd_measuresCheckTextView.isChecked())
            ViewUtils.collapse(_rcd_measures_wrapper);

        if (!_curr_measuresCheckTextView.isChecked())
            ViewUtils.collapse(_curr_measures_wrapper);
    }

    /**
     * Hides the voltage rows, and for IT and TT also the tn_pol checkbox, that do not apply to the
     * given net system. It only ever sets GONE, so it relies on the layout showing every row by
     * default and on being run once per screen.
     */
    private void showAppropriateMeasuresForNetSystem(BuildingPartNetSystem netSystem) {

        LinearLayout l1_l2_layout = findViewById(R.id.l1_l2_layout);
        LinearLayout l1_l3_layout = findViewById(R.id.l1_l3_layout);
        LinearLayout l2_l3_layout = findViewById(R.id.l2_l3_layout);
        LinearLayout l1_pe_layout = findViewById(R.id.l1_pe_layout);
        LinearLayout l2_pe_layout = findViewById(R.id.l2_pe_layout);
        LinearLayout l3_pe_layout = findViewById(R.id.l3_pe_layout);
        LinearLayout l1_n_layout = findViewById(R.id.l1_n_layout);
        LinearLayout l2_n_layout = findViewById(R.id.l2_n_layout);
        LinearLayout l3_n_layout = findViewById(R.id.l3_n_layout);
        LinearLayout n_pe_layout = findViewById(R.id.n_pe_layout);

        // The views are looked up before this check, but with no net system nothing is hidden and
        // every row stays visible.
        if (netSystem == null)
            return;

        switch (netSystem) {
            // TN_S keeps only the N-related rows l1_n, l2_n, l3_n and n_pe.
            case TN_S:
                l1_l2_layout.setVisibility(View.GONE);
                l1_l3_layout.setVisibility(View.GONE);
                l2_l3_layout.setVisibility(View.GONE);
                l1_pe_layout.setVisibility(View.GONE);
                l2_pe_layout.setVisibility(View.GONE);
                l3_pe_layout.setVisibility(View.GONE);
                break;
            // IT keeps the phase-to-phase and phase-to-PE rows and drops every N row plus the
            // tn_pol checkbox.
            case IT:
                l1_n_layout.setVisibility(View.GONE);
                l2_n_layout.setVisibility(View.GONE);
                l3_n_layout.setVisibility(View.GONE);
                n_pe_layout.setVisibility(View.GONE);
                _tn_polCheckedTextView.setVisibility(View.GONE);
                break;

            // TT keeps only the phase-to-PE rows l1_pe, l2_pe and l3_pe.
            case TT:
                l1_l2_layout.setVisibility(View.GONE);
                l1_l3_layout.setVisibility(View.GONE);
                l2_l3_layout.setVisibility(View.GONE);
                l1_n_layout.setVisibility(View.GONE);
                l2_n_layout.setVisibility(View.GONE);
                l3_n_layout.setVisibility(View.GONE);
                n_pe_layout.setVisibility(View.GONE);
                _tn_polCheckedTextView.setVisibility(View.GONE);
                break;
            // Any other net system leaves every row shown.
            default:
                break;
        }

    }

    /**
     * Writes the form into buildingPart.measurements; buildingPart itself must not be null. An
     * empty field never overwrites a stored value, so emptying a field keeps the old number: with
     * to_earth stored and its field cleared, to_earth is unchanged after saving.
     */
    @Override
    protected void saveChanges(BuildingPart buildingPart) {
        // A part without measurements gets a fresh object here, so the first save of a part
        // creates its record.
        if (buildingPart.measurements == null)
            buildingPart.measurements = new Measurements();

        Measurements measurements = buildingPart.measurements;

        // Each helper always stores its section flag, but copies that section's values only while
        // the flag is checked, so unticking a section keeps its earlier values in the model.
        saveMeasurementValues(measurements);
        saveVoltageMeasurements(measurements);
        saveInsulationResistance(measurements);
        saveShortCircuitValues(measurements);
        saveRcdTest(measurements);

        // The comment and other-continuity values are saved whatever the section checkboxes say,
        // again only when their fields are not empty.
        if (_commentEditText.getText() != null && _commentEditText.getText().length() > 0)
            measurements.comment = _commentEditText.getText().toString();

        if (_other_continuityEditText.getText() != null && _other_continuityEditText.getText().length() > 0)
            measurements.max_val = BigDecimalUtil.stringToBigDecimal(_other_continuityEditText.getText().toString());

        // changed is set on every save, even if nothing in the form differs from the stored
        // values.
        measurements.changed = true;
        // rcd is stored unconditionally here, unlike rcd_ok and tn_pol, which saveRcdTest writes
        // only while the rcd_measures section is checked.
        measurements.rcd = _rcdCheckTextView.isChecked();
    }

    /**
     * rte section: to_earth is parsed into a BigDecimal while method is kept as plain text.
     */
    private void saveMeasurementValues(Measurements measurements) {
        measurements.rte_measures = _rte_measuresCheckTextView.isChecked();
        if (_rte_measuresCheckTextView.isChecked()) {
            if (_toEarthEditText.getText() != null && _toEarthEditText.getText().length() > 0)
                measurements.to_earth = BigDecimalUtil.stringToBigDecimal(String.valueOf(_toEarthEditText.getText()));

            if (_methodEditText.getText() != null && _methodEditText.getText().length() > 0)
                measurements.method = _methodEditText.getText().toString();
        }
    }

    /**
     * Reads checkboxes rather than text fields; with the section unchecked, rcd_ok and tn_pol keep
     * their previous model values even if the boxes were toggled on screen.
     */
    private void saveRcdTest(Measurements measurements) {
        measurements.rcd_measures = _rcd_measuresCheckTextView.isChecked();
        if (_rcd_measuresCheckTextView.isChecked()) {
            measurements.rcd_ok = _rcdOkCheckTextView.isChecked();
            measurements.tn_pol = _tn_polCheckedTextView.isChecked();
        }
    }

    /**
     * pol_min and pol_max sit in the shortcut wrapper, so they are saved under the shortcut_ik
     * flag.
     */
    private void saveShortCircuitValues(Measurements measurements) {
        measurements.shortcut_ik = _shortcut_ikCheckTextView.isChecked();
        if (_shortcut_ikCheckTextView.isChecked()) {
            if (_pol_maxEditText.getText() != null && _pol_maxEditText.getText().length() > 0)
                measurements.pol_max = BigDecimalUtil.stringToBigDecimal(_pol_maxEditText.getText().toString());

            if (_pol_minEditText.getText() != null && _pol_minEditText.getText().length() > 0)
                measurements.pol_min = BigDecimalUtil.stringToBigDecimal(_pol_minEditText.getText().toString());
        }
    }

    /**
     * Saves the four i_*_pe fields of the isolation wrapper, gated by res_measures.
     */
    private void saveInsulationResistance(Measurements measurements) {
        measurements.res_measures = _res_measuresCheckTextView.isChecked();
        if (_res_measuresCheckTextView.isChecked()) {
            if (_i_l1_peEditText.getText() != null && _i_l1_peEditText.getText().length() > 0)
                measurements.i_l1_pe = BigDecimalUtil.stringToBigDecimal(_i_l1_peEditText.getText().toString());

            if (_i_l2_peEditText.getText() != null && _i_l2_peEditText.getText().length() > 0)
                measurements.i_l2_pe = BigDecimalUtil.stringToBigDecimal(_i_l2_peEditText.getText().toString());

            if (_i_l3_peEditText.getText() != null && _i_l3_peEditText.getText().length() > 0)
                measurements.i_l3_pe = BigDecimalUtil.stringToBigDecimal(_i_l3_peEditText.getText().toString());

            if (_i_n_peEditText.getText() != null && _i_n_peEditText.getText().length() > 0)
                measurements.i_n_pe = BigDecimalUtil.stringToBigDecimal(_i_n_peEditText.getText().toString());
        }
    }

    /**
     * Saves all ten voltage fields, gated by curr_measures, including rows hidden for the net
     * system; hidden rows still hold the text configureView loaded into them, so that text is
     * parsed and stored again.
     */
    private void saveVoltageMeasurements(Measurements measurements) {
        measurements.curr_measures = _curr_measuresCheckTextView.isChecked();
        if (_curr_measuresCheckTextView.isChecked()) {
            if (_l1_l2EditText.getText() != null && _l1_l2EditText.getText().length() > 0)
                measurements.l1_l2 = BigDecimalUtil.stringToBigDecimal(_l1_l2EditText.getText().toString());

            if (_l1_l3EditText.getText() != null && _l1_l3EditText.getText().length() > 0)
                measurements.l1_l3 = BigDecimalUtil.stringToBigDecimal(_l1_l3EditText.getText().toString());

            if (_l2_l3EditText.getText() != null && _l2_l3EditText.getText().length() > 0)
                measurements.l2_l3 = BigDecimalUtil.stringToBigDecimal(_l2_l3EditText.getText().toString());

            if (_l1_peEditText.getText() != null && _l1_peEditText.getText().length() > 0)
                measurements.l1_pe = BigDecimalUtil.stringToBigDecimal(_l1_peEditText.getText().toString());

            if (_l2_peEditText.getText() != null && _l2_peEditText.getText().length() > 0)
                measurements.l2_pe = BigDecimalUtil.stringToBigDecimal(_l2_peEditText.getText().toString());

            if (_l3_peEditText.getText() != null && _l3_peEditText.getText().length() > 0)
                measurements.l3_pe = BigDecimalUtil.stringToBigDecimal(_l3_peEditText.getText().toString());

            if (_l1_nEditText.getText() != null && _l1_nEditText.getText().length() > 0)
                measurements.l1_n = BigDecimalUtil.stringToBigDecimal(_l1_nEditText.getText().toString());

            if (_l2_nEditText.getText() != null && _l2_nEditText.getText().length() > 0)
                measurements.l2_n = BigDecimalUtil.stringToBigDecimal(_l2_nEditText.getText().toString());

            if (_l3_nEditText.getText() != null && _l3_nEditText.getText().length() > 0)
                measurements.l3_n = BigDecimalUtil.stringToBigDecimal(_l3_nEditText.getText().toString());

            if (_n_peEditText.getText() != null && _n_peEditText.getText().length() > 0)
                measurements.n_pe = BigDecimalUtil.stringToBigDecimal(_n_peEditText.getText().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, both after onCreate and when returning from IssueActivity, so the
        // issue button is refreshed each time. This activity is then registered as the current one
        // on the application object.
        SessionUtil.resume(this, "RegisterMeasurementActivity", _app);
        configureIssueButton(getCurrentBuildingPart());
        _app.setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.register_measurement, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The action bar home button only closes the screen; this method does not call
        // saveChanges.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * CheckedTextView does not flip its own state on click, so each branch toggles explicitly. For
     * a section checkbox the new state decides the wrapper: checked expands it and, for every
     * section except rcd, moves focus to its first field, while unchecked collapses it.
     */
    @Override
    public void onClick(View view) {
        if (view == _tn_polCheckedTextView) {
            _tn_polCheckedTextView.toggle();
        } else if (view == _rcdCheckTextView) {
            _rcdCheckTextView.toggle();
        } else if (view == _rcdOkCheckTextView) {
            _rcdOkCheckTextView.toggle();
        } else if (view == _rte_measuresCheckTextView) {
            _rte_measuresCheckTextView.toggle();
            if (_rte_measuresCheckTextView.isChecked()) {
                ViewUtils.expand(_rte_measures_wrapper);
                _toEarthEditText.requestFocus();
            } else {
                ViewUtils.collapse(_rte_measures_wrapper);
            }
        } else if (view == _curr_measuresCheckTextView) {
            _curr_measuresCheckTextView.toggle();
            if (_curr_measuresCheckTextView.isChecked()) {
                ViewUtils.expand(_curr_measures_wrapper);
                _l1_l2EditText.requestFocus();
            } else {
                ViewUtils.collapse(_curr_measures_wrapper);
            }
        } else if (view == _res_measuresCheckTextView) {
            _res_measuresCheckTextView.toggle();
            if (_res_measuresCheckTextView.isChecked()) {
                ViewUtils.expand(_isolation_wrapper);
                _i_l1_peEditText.requestFocus();
            } else {
                ViewUtils.collapse(_isolation_wrapper);
            }
        } else if (view == _shortcut_ikCheckTextView) {
            _shortcut_ikCheckTextView.toggle();
            if (_shortcut_ikCheckTextView.isChecked()) {
                ViewUtils.expand(_shortcut_wrapper);
                // Focus goes to pol_min as the first field of the shortcut section.
                _pol_minEditText.requestFocus();
            } else {
                ViewUtils.collapse(_shortcut_wrapper);
            }
        } else if (view == _rcd_measuresCheckTextView) {
            // No field gets focus when the rcd section opens; only its wrapper is expanded or
            // collapsed.
            _rcd_measuresCheckTextView.toggle();
            if (_rcd_measuresCheckTextView.isChecked()) {
                ViewUtils.expand(_rcd_measures_wrapper);
            } else {
                ViewUtils.collapse(_rcd_measures_wrapper);
            }
        }
    }

}
