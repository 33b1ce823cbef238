/*
 * Dialog that collects a new check item's name and header flag and, when there are existing items,
 * a position among them. The constructor inflates the layout and binds the views and click
 * handlers. Each show() then rebuilds the position spinner from the listener's checkItemNames, so
 * setListener must be called before show for the spinner to appear. Save builds a CheckItem and
 * passes it with the chosen index to the listener; both buttons dismiss the dialog afterwards.
 */
package com.lormevik.ikk.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lormevik.ikk.R;

import java.util.ArrayList;

import lormevik.com.libp.model.ikk.CheckItem;

public class CheckItemDialog extends PFDialog implements View.OnClickListener {

    Spinner positionSpinner;
    CheckBox isHeaderCheckedTextView;
    EditText shortDescriptionEditText;

    Button saveButton;
    Button cancelButton;

    public OnCheckItemDialogListener listener;

    private TextView positionSpinnerHeader;

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the two buttons; other views are
        // ignored.
        if (v == saveButton) {
            listenerSave();
        } else if (v == cancelButton) {
            listenerCancel();
        }
    }

    private void listenerSave() {
        if (this.listener != null) {
            CheckItem checkItem = new CheckItem();
            checkItem.name = shortDescriptionEditText.getText().toString();
            checkItem.header = isHeaderCheckedTextView.isChecked();
            // If the spinner was never given an adapter (no listener or no names), no item is
            // selected and the index passed is AdapterView.INVALID_POSITION.
            listener.onSave(checkItem, positionSpinner.getSelectedItemPosition());
        }
        // The dialog is dismissed even without a listener, in which case the input is dropped.
        this.dismiss();
    }

    private void listenerCancel() {
        if (this.listener != null) {
            listener.onCancel();
        }
        this.dismiss();
    }

    public void setListener(OnCheckItemDialogListener listener) {
        this.listener = listener;
    }

    public CheckItemDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_checkitem);
        configure();
    }

    private void configure() {
        setFields();
        setActions();
    }

    @Override
    public void show() {
        // The spinner is filled after super.show and again on every show, so the names reflect the
        // listener's state at that moment.
        super.show();
        configurePositionAdapter();
    }

    private void configurePositionAdapter() {
        int visibility = View.GONE;
        if (this.listener != null) {
            ArrayList<String> strings = this.listener.checkItemNames();

            // checkItemNames must not return null; an empty list keeps the spinner and its header
            // hidden.
            if (!strings.isEmpty()) {
                visibility = View.VISIBLE;
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, strings);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                positionSpinner.setAdapter(adapter);

                // Preselects the last name. For example, four names select index 3.
                positionSpinner.setSelection(strings.size() - 1);
            }
        }
        positionSpinner.setVisibility(visibility);
        positionSpinnerHeader.setVisibility(visibility);
    }

    private void setActions() {
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void setFields() {
        positionSpinner = findViewById(R.id.position_spinner);
        isHeaderCheckedTextView = findViewById(R.id.is_header_checked_text_view);
        shortDescriptionEditText = findViewById(R.id.short_description);
        saveButton = findViewById(R.id.save_button);
        cancelButton = findViewById(R.id.cancel_button);

        positionSpinnerHeader = findViewById(R.id.position_spinner_header);
    }

    public interface OnCheckItemDialogListener {
        public void onSave(CheckItem checkItem, int index);

        public void onCancel();

        public ArrayList<String> checkItemNames();
    }
}
