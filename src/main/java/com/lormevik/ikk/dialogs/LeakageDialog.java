/*
 * Shows one leakage current reading in a dialog and hands the result back to the hosting
 * RegisterMeasurementV2Activity. The constructor runs a fixed chain: store the arguments, set
 * title and layout, find the two text fields, fill them from the model, wire the buttons, then
 * size the window. Done writes the edited values into the same LeakageCurrent object passed in
 * before calling the activity.
 */
package com.lormevik.ikk.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormevik.ikk.R;
import com.lormevik.ikk.activity.RegisterMeasurementV2Activity;

import java.math.BigDecimal;

import lormevik.com.libp.model.ikk.MeasurementsV2;
import lormevik.com.libp.utils.BigDecimalUtil;
import lormevik.com.libp.utils.StringUtils;

public class LeakageDialog extends PFDialog {

	RegisterMeasurementV2Activity activity;
	private MeasurementsV2.LeakageCurrent leakageCurrent;
	private boolean isNew;
	private EditText _leakageMeasurmentField;
	private EditText _leakageCommentField;

	/**
	 * The activity must be a RegisterMeasurementV2Activity, or the cast in initFields throws
	 * ClassCastException. leakageMeasurement must not be null, because setFields reads its comment
	 * and measurement at once.
	 */
	public LeakageDialog(Activity activity, boolean isNew, MeasurementsV2.LeakageCurrent leakageMeasurement) {
		super(activity);
		initFields(activity, isNew, leakageMeasurement);
		configure();
		adjustSizeThatFits(activity);
	}

	private void initFields(Activity activity, boolean isNew, MeasurementsV2.LeakageCurrent leakageMeasurement) {
		this.isNew = isNew;
		this.leakageCurrent = leakageMeasurement;
		this.activity = (RegisterMeasurementV2Activity) activity;
	}
	
	/**
	 * Runs after initFields because the title choice reads isNew and activity. setContentView has
	 * to come before configureFields, or findViewById would find none of the layout's views.
	 */
	private void configure() {		
		this.setTitle((this.isNew ? this.activity.getString(R.string.create_leakage) : this.activity.getString(R.string.edit)));		
		this.setContentView(R.layout.custom_dialog_leakage);
		configureFields();
	}
	
	private void configureFields() {
		this._leakageMeasurmentField = this.findViewById(R.id.leakage_measurment);
		this._leakageCommentField = this.findViewById(R.id.leakage_comment);
		setFields();
	}

	private void setFields() {
		this._leakageCommentField.setText(StringUtils.notNull(this.leakageCurrent.comment));
		this._leakageMeasurmentField.setText(BigDecimalUtil.notNullString(this.leakageCurrent.measurement));
		setActions();
	}

	private void setActions() {
		Button done_button = findViewById(R.id.done_button);
		Button cancel_button = findViewById(R.id.cancel_button);
		Button delete_button = findViewById(R.id.delete_button);
		
		done_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String comment = _leakageCommentField.getText().toString();
				// The comment is written back only when it differs from the stored one, and that
				// difference starts the changed flag.
				boolean changed = (!StringUtils.safeEquals(leakageCurrent.comment, comment));
				
				if (changed) leakageCurrent.comment = comment;
 
				String measurmentString = _leakageMeasurmentField.getText().toString();
				
				// This local BigDecimal shadows the field of the same name, so the model object is
				// reached as LeakageDialog.this.leakageCurrent from here on.
				BigDecimal leakageCurrent = null;
				// An empty measurement field leaves the stored measurement untouched, so clearing
				// the text never sets it to null.
				if (!StringUtils.isEmpty(measurmentString)) {
					leakageCurrent = BigDecimalUtil.stringToBigDecimal(measurmentString);
					if (!BigDecimalUtil.safeEquals(LeakageDialog.this.leakageCurrent.measurement, leakageCurrent)) {
						LeakageDialog.this.leakageCurrent.measurement = leakageCurrent;
						changed = true;
					}
				}
				
				 // A new reading always goes to createMeasurement, even if nothing was edited. An
				 // existing one goes to updateMeasurement only when the comment or the measurement
				 // differed.
				 if (isNew) {
					 activity.createMeasurement(LeakageDialog.this.leakageCurrent);
				 } else if (changed) activity.updateMeasurement(LeakageDialog.this.leakageCurrent);
				
				LeakageDialog.this.hide();
			}
		});
		
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LeakageDialog.this.hide();
			}
		});
		
		delete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No local shadows the field here, so this removes the model object the dialog was
				// opened with.
				activity.removeMeasurement(leakageCurrent);
				LeakageDialog.this.hide();
			}
		});
	}
}
