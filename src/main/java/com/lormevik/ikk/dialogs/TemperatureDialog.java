/*
 * Shows one temperature reading in a dialog and hands the result back to the hosting
 * RegisterMeasurementV2Activity. The constructor stores the arguments, sets title and layout,
 * finds the two text fields, fills them from the model, wires the buttons and finally sizes the
 * window. Done edits the given Temperature object in place, then has the activity create or update
 * it. Delete has the activity remove it, and Cancel only hides the dialog.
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

public class TemperatureDialog extends PFDialog {

	RegisterMeasurementV2Activity activity;
	private MeasurementsV2.Temperature temperature;
	private boolean isNew;
	private EditText _temperatureMeasurmentField;
	private EditText _temperatureCommentField;

	/**
	 * The activity must be a RegisterMeasurementV2Activity, or the cast in initFields throws.
	 * temperature must not be null, since setFields reads its comment and temp immediately.
	 */
	public TemperatureDialog(Activity activity, boolean isNew, MeasurementsV2.Temperature temperature) {
		super(activity);
		initFields(activity, isNew, temperature);
		configure();
		adjustSizeThatFits(activity);		
	}

	private void initFields(Activity activity, boolean isNew, MeasurementsV2.Temperature temperature) {
		this.isNew = isNew;
		this.temperature = temperature;
		this.activity = (RegisterMeasurementV2Activity) activity;		
	}
	
	/**
	 * Needs isNew and activity already set by initFields. The content view must be set before
	 * configureFields looks up its fields.
	 */
	private void configure() {		
		this.setTitle((this.isNew ? this.activity.getString(R.string.create_temperature) : this.activity.getString(R.string.edit)));		
		this.setContentView(R.layout.custom_dialog_temperature);
		configureFields();	
	}
	
	private void configureFields() {
		this._temperatureMeasurmentField = this.findViewById(R.id.temperature_temp);
		this._temperatureCommentField = this.findViewById(R.id.temperature_comment);
		setFields();
	}

	private void setFields() {
		this._temperatureCommentField.setText(StringUtils.notNull(this.temperature.comment));
		this._temperatureMeasurmentField.setText(BigDecimalUtil.notNullString(this.temperature.temp));
		setActions();
	}

	private void setActions() {
		Button done_button = findViewById(R.id.done_button);
		Button cancel_button = findViewById(R.id.cancel_button);
		Button delete_button = findViewById(R.id.delete_button);
		
		done_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String comment = _temperatureCommentField.getText().toString();
				// The changed flag starts from the comment comparison; the stored comment is
				// replaced only when it differs.
				boolean changed = (!StringUtils.safeEquals(temperature.comment, comment));
				
				if (changed) temperature.comment = comment;
 
				String measurmentString = _temperatureMeasurmentField.getText().toString();
				
				BigDecimal temperatureCurrent = null;
				// An empty text field keeps the stored temp as it was rather than clearing it.
				if (!StringUtils.isEmpty(measurmentString)) {
					temperatureCurrent = BigDecimalUtil.stringToBigDecimal(measurmentString);
					if (!BigDecimalUtil.safeEquals(temperature.temp, temperatureCurrent)) {
						temperature.temp = temperatureCurrent;
						changed = true;
					}
				}
				
				 // New readings are always created, whether or not anything was edited. Existing
				 // ones are updated only when the comment or temp differed, so an untouched Done
				 // sends nothing.
				 if (isNew) {
					 activity.createMeasurement(temperature);
				 } else if (changed) activity.updateMeasurement(temperature);
				
				TemperatureDialog.this.hide();
			}
		});
		
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TemperatureDialog.this.hide();
			}
		});
		
		delete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.removeMeasurement(temperature);
				TemperatureDialog.this.hide();
			}
		});
	}
}
