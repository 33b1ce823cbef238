/*
 * Edits one instrument's type, kat and calibration date for RegisterMeasurementV2Activity. The
 * constructor fills the views from the instrument and keeps the calibration date in dateSet. That
 * date comes from instrument.calibrated as year, month and day, or is today when the array is
 * null. Tapping the date opens a DatePickerFragment with this dialog as its listener: getTime
 * gives the picker the current date and setDate stores the new one. OK copies changed values into
 * the instrument, then creates or updates it.
 */
package com.lormevik.ikk.dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevik.ikk.R;
import com.lormevik.ikk.activity.RegisterMeasurementV2Activity;
import com.lormevik.ikk.fragments.DatePickerFragment;

import org.joda.time.LocalDate;

import lormevik.com.libp.model.ikk.MeasurementsV2;
import lormevik.com.libp.utils.DateUtils;
import lormevik.com.libp.utils.StringUtils;

public class InstrumentsDialog extends PFDialog implements DatePickerFragment.DateListener, View.OnClickListener {

    /**
     * The same object passed in is edited and handed back to the activity.
     */
    private MeasurementsV2.Instrument instrument;
    private LocalDate dateSet;
    private boolean isNew;
    private TextView _instrumentDatePickTextView;
    private EditText _instrumentTypeField;
    private EditText _instrumentKatField;

    RegisterMeasurementV2Activity activity;

    public InstrumentsDialog(Activity activity, boolean isNew, MeasurementsV2.Instrument instrument) {
        super(activity);
        this.isNew = isNew;
        this.instrument = instrument;
        this.activity = (RegisterMeasurementV2Activity) activity;
        configureDialog();
        adjustSizeThatFits(activity);
    }

    private void configureDialog() {
        setTitle(isNew ? activity.getString(R.string.create_instrument) : activity.getString(R.string.edit));
        setContentView(R.layout.custom_dialog_instrument);

        _instrumentTypeField = findViewById(R.id.instrument_type);
        _instrumentKatField = findViewById(R.id.instrument_kat);

        // Null or empty values leave the field with whatever the layout provides.
        if (!TextUtils.isEmpty(instrument.type)) {
            _instrumentTypeField.setText(instrument.type);
        }

        if (!TextUtils.isEmpty(instrument.kat)) {
            _instrumentKatField.setText(instrument.kat);
        }

        try {
            // calibrated is read as {year, monthOfYear, dayOfMonth}, with months starting at 1 as
            // in LocalDate. A null array throws NullPointerException, and the catch falls back to
            // today.
            dateSet = new LocalDate(instrument.calibrated[0], instrument.calibrated[1], instrument.calibrated[2]);
        } catch (NullPointerException npe) {
            dateSet = new LocalDate();
        }
        _instrumentDatePickTextView = findViewById(R.id.instrument_calibrated);
        _instrumentDatePickTextView.setText(DateUtils.dateString(dateSet.toDate()));
        // Only this text view uses the dialog's own onClick, which opens the date picker.
        _instrumentDatePickTextView.setOnClickListener(this);

        Button okButton = this.findViewById(R.id.done_button);
        Button cancelButton = this.findViewById(R.id.cancel_button);
        Button deleteButton = this.findViewById(R.id.delete_button);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean shouldUpdate = false;

                String type = _instrumentTypeField.getText().toString();
                if (!StringUtils.safeEquals(instrument.type, type)) {
                    instrument.type = type;
                    shouldUpdate = true;
                }

                String kat = _instrumentKatField.getText().toString();
                if (!StringUtils.safeEquals(instrument.kat, kat)) {
                    instrument.kat = kat;
                    shouldUpdate = true;
                }

                // Packs the current date in the same order as it was read. For example, day 5 of
                // month 3 in year y gives {y, 3, 5}.
                int[] calibrated = new int[]{
                        dateSet.getYear(), dateSet.getMonthOfYear(), dateSet.getDayOfMonth()
                };
                // A null stored array always counts as a change. Otherwise each of the three parts
                // is compared, and the new array replaces the old one.
                if (instrument.calibrated == null
                        || calibrated[0] != instrument.calibrated[0]
                        || calibrated[1] != instrument.calibrated[1]
                        || calibrated[2] != instrument.calibrated[2]) {
                    shouldUpdate = true;
                    instrument.calibrated = calibrated;
                }
                // A new instrument is always created; an existing one is updated only if type, kat or
                // date changed.
                if (isNew) {
                    activity.createMeasurement(instrument);
                } else if (shouldUpdate) {
                    activity.updateMeasurement(instrument);
                }
                hide();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.removeMeasurement(instrument);
                hide();
            }
        });
    }

    @Override
    public long getTime() {
        // Returns the date as milliseconds at local midnight, which the date picker uses as its
        // starting value.
        return dateSet.toDate().getTime();
    }

    @Override
    public void setDate(LocalDate time) {
        // The date is ignored until configureDialog has found the text view.
        if (_instrumentDatePickTextView != null) {
            // The text is built as day.month.year without zero padding (for example "5.3."
            // followed by the year), not through DateUtils.dateString as at startup.
            String dateString = "" + time.getDayOfMonth() + "." + time.getMonthOfYear() + "." + time.getYear();
            _instrumentDatePickTextView.setText(dateString);
            this.dateSet = time;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == _instrumentDatePickTextView) {
            DatePickerFragment newFragment = new DatePickerFragment();
            newFragment.setListener(this);
            // Uses the activity's framework FragmentManager; the tag is only a lookup name for the
            // fragment.
            newFragment.show(activity.getFragmentManager(), "timePicker");
        }
    }
}
