/*
 * Edits one ground-fault measurement in place and passes it back to the host
 * RegisterMeasurementV2Activity. The constructor sets the title by isNew, inflates the layout,
 * copies the measurement's values into the views and wires the buttons. OK writes each changed
 * value into the same measurement object and tracks whether anything changed. A new measurement is
 * always created; an existing one is updated only when something changed. Delete removes the
 * measurement. Every button hides the dialog instead of dismissing it.
 */
package com.lormevik.ikk.dialogs;

import android.app.Activity;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.lormevik.ikk.R;
import com.lormevik.ikk.activity.RegisterMeasurementV2Activity;

import java.math.BigDecimal;

import lormevik.com.libp.model.ikk.MeasurementsV2;
import lormevik.com.libp.utils.BigDecimalUtil;
import lormevik.com.libp.utils.BooleanUtil;
import lormevik.com.libp.utils.IntegerUtil;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.StringUtils;

public class GroundFaultDialog extends PFDialog{

    private static final String TAG = "GroundFaultDialog";

    private EditText _circuitNr;
    private EditText _groundFault;
    private CheckedTextView _groundTest;
    private EditText _groundType;
    private EditText _groundTriggerCurrent;
    private EditText _groundReleaseTime;
    private EditText _groundComment;

    private final MeasurementsV2.GroundFaultMeasurement measurment;
    private final boolean isNew;

    private final RegisterMeasurementV2Activity activity;

    public GroundFaultDialog(Activity activity, boolean isNew, MeasurementsV2.GroundFaultMeasurement measurment) {
        super(activity);
        this.isNew = isNew;
        this.measurment = measurment;
        // The host must be a RegisterMeasurementV2Activity, otherwise the constructor throws
        // ClassCastException.
        this.activity = (RegisterMeasurementV2Activity) activity;

        configureDialog();
        adjustSizeThatFits(activity);
    }

    private void configureDialog() {
        this.setTitle(isNew ? activity.getString(R.string.create_ground) : activity.getString(R.string.edit));

        this.setContentView(R.layout.custom_dialog_ground);

        // The views must be found before setFields copies values into them and before
        // configureActions attaches listeners.
        configureFields();
        setFields();
        configureActions();
    }

    private void configureActions() {
        Button okButton = this.findViewById(R.id.done_button);
        Button cancelButton = this.findViewById(R.id.cancel_button);
        Button deleteButton = this.findViewById(R.id.delete_button);

        okButton.setOnClickListener(v -> {
            boolean shouldUpdate = false;

            String circuitNrText = _circuitNr.getText().toString();
            // An empty circuit number is skipped, so clearing the field keeps the stored value.
            if (!StringUtils.isEmpty(circuitNrText) && !StringUtils.safeEquals(measurment.circuitNr, circuitNrText)) {
                measurment.circuitNr = circuitNrText;
                shouldUpdate = true;
            }

            String groundFaultText = _groundFault.getText().toString();
            // As with the circuit number, an empty field leaves the stored ground fault unchanged;
            // only non-empty text is parsed and compared.
            if (!StringUtils.isEmpty(groundFaultText)){
                BigDecimal groundErrorParsed = BigDecimalUtil.stringToBigDecimal(groundFaultText);
                if (!BigDecimalUtil.safeEquals(measurment.groundFault,groundErrorParsed)){
                    measurment.groundFault = groundErrorParsed;
                    shouldUpdate = true;
                }
            }

            boolean tester = _groundTest.isChecked();
            if (BooleanUtil.notNull(measurment.testButton) != tester){
                measurment.testButton = tester;
                shouldUpdate = true;
            }

            String typeText = _groundType.getText().toString();
            // Type is not checked for emptiness, so clearing the field writes the empty string
            // whenever safeEquals reports a difference; the comment below works the same way.
            if (!StringUtils.safeEquals(measurment.type, typeText)){
                measurment.type = typeText;
                shouldUpdate = true;
            }

            String triggerCurrentText = _groundTriggerCurrent.getText().toString();
            if (!StringUtils.isEmpty(triggerCurrentText)){
                BigDecimal triggerCurrent = BigDecimalUtil.stringToBigDecimal(triggerCurrentText);
                if (!BigDecimalUtil.safeEquals(measurment.triggerCurrent, triggerCurrent)){
                    measurment.triggerCurrent = triggerCurrent;
                    shouldUpdate = true;
                }
            }

            String releaseTimeText = _groundReleaseTime.getText().toString();
            if (!StringUtils.isEmpty(releaseTimeText)) {
                try {
                    // The numeric input type limits the keyboard, but parsing can still fail. For
                    // example, "99999999999" overflows an int, and the catch then stores 0 and
                    // marks the measurement changed.
                    Integer releaseTime = Integer.parseInt(releaseTimeText);
                    if (!IntegerUtil.safeEquals(measurment.releaseTime, releaseTime)) {
                        measurment.releaseTime = releaseTime;
                        shouldUpdate = true;
                    }
                } catch (NumberFormatException nfe) {
                    PLog.leaveBreadcrumb(TAG, nfe.toString());
                    measurment.releaseTime = 0;
                    shouldUpdate = true;
                }
            }

            String commentText = _groundComment.getText().toString();
            if (!StringUtils.safeEquals(measurment.comment, commentText)){
                measurment.comment = commentText;
                shouldUpdate = true;
            }

            // A new measurement is created even if no field changed.
            if (isNew){
                activity.createMeasurement(measurment);
            } else if (shouldUpdate){
                activity.updateMeasurement(measurment);
            }

            // hide keeps the dialog object and its view contents, so it can be shown again with
            // the entered values.
            this.hide();
        });

        cancelButton.setOnClickListener(v -> this.hide());

        deleteButton.setOnClickListener(v -> {
            activity.removeMeasurement(measurment);
            this.hide();
        });

        // CheckedTextView does not toggle itself on click, so the check state is flipped here.
        _groundTest.setOnClickListener(v -> _groundTest.toggle());
    }

    private void setFields() {
        _circuitNr.setText(StringUtils.notNull(measurment.circuitNr));
        _groundFault.setText(BigDecimalUtil.notNullString(measurment.groundFault));
        _groundTest.setChecked(BooleanUtil.notNull(measurment.testButton));
        _groundType.setText(StringUtils.notNull(measurment.type));
        _groundTriggerCurrent.setText(BigDecimalUtil.notNullString(measurment.triggerCurrent));
        _groundReleaseTime.setText(IntegerUtil.notNull(measurment.releaseTime));
        _groundComment.setText(StringUtils.notNull(measurment.comment));
    }

    private void configureFields() {
        _circuitNr = findViewById(R.id.circuit_nr);
        _groundFault = findViewById(R.id.ground_fault);
        _groundTest = findViewById(R.id.ground_test);
        _groundType = findViewById(R.id.ground_type);
        _groundTriggerCurrent = findViewById(R.id.ground_trigger_current);
        _groundReleaseTime = findViewById(R.id.ground_release_time);
        // Restricts the release time field to the number keyboard, matching the Integer parse on
        // OK.
        _groundReleaseTime.setInputType(InputType.TYPE_CLASS_NUMBER);
        _groundComment = findViewById(R.id.ground_comment);
    }
}
