package com.lormevik.ikk.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import org.joda.time.LocalDate;

/**
 * Date picker dialog that starts on the listener's date and hands the picked date back to it.
 * Without a listener set, the host activity is the listener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface DateListener {
        /**
         * The date to start on, in epoch milliseconds.
         */
        long getTime();

        void setDate(LocalDate date);
    }

    private DateListener listener;

    public void setListener(DateListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (listener == null) {
            listener = (DateListener) getActivity();
        }
        LocalDate date = new LocalDate(listener.getTime());
        // DatePickerDialog months are 0-based, Joda months 1-based.
        return new DatePickerDialog(getActivity(), this,
                date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        listener.setDate(new LocalDate(year, month + 1, dayOfMonth));
    }
}
