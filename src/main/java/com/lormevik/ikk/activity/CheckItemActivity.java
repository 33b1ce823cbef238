/*
 * Edits the check item held in the application's currentCheckItem, creating and storing a blank
 * one when none is set. configure fills the title, the three text fields and the three status
 * radio buttons from that item. Done writes the radio state and texts back into the same object
 * and finishes, while Cancel finishes without writing. No result is returned, so callers see the
 * edits through the shared object.
 */
package com.lormevik.ikk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.lormevik.ikk.R;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.SessionUtil;

import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.utils.StringUtils;

public class CheckItemActivity  extends AppCompatActivity {
    private static final String TAG = " CheckItemActivity";

    /**
     * Holds the same object as the application's currentCheckItem, so writes here are visible to
     * every screen that reads it.
     */
    CheckItem item;

    private EditText commentField;
    private EditText descriptionField;
    private EditText checkpointField;

    private RadioButton blank;
    private RadioButton checked;
    private RadioButton notApplicable;

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.resume(this, TAG, (SessionUtil.SessionManager) IKK.getAppContext());
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_item);
        configure();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void configure() {
        IKK context = (IKK) IKK.getAppContext();
        // The blank item is stored in the application, so it stays set even if the user then
        // cancels.
        if (context.currentCheckItem == null) {
            context.currentCheckItem = new CheckItem();
        }
        item = context.currentCheckItem;

        String title = StringUtils.notNull(item.name);
        // An item without a name falls back to the generic comment title.
        setTitle(StringUtils.isEmpty(title) ? getString(R.string.comment_title) : title);

        commentField = findViewById(R.id.comment_field);
        descriptionField = findViewById(R.id.description_field);
        checkpointField = findViewById(R.id.checkpoint_field);

        if (item.comment != null) {
            commentField.setText(item.comment);
        }
        if (item.description != null) {
            descriptionField.setText(item.description);
        }
        // The checkpoint field may be absent from the layout, so it is null-checked before
        // filling.
        if (item.name != null && checkpointField != null) {
            checkpointField.setText(item.name);
        }

        Button cancelButton = findViewById(R.id.cancel_button);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            if (cancelButton.getBackground() != null) {
                cancelButton.setBackgroundColor(0x01FFFFFF);
            }
        }

        blank = findViewById(R.id.checkitem_status_blank);
        checked = findViewById(R.id.checkitem_status_checked);
        notApplicable = findViewById(R.id.checkitem_status_not_applicable);
        // Blank is selected only when neither flag is set; for example, checked=false and
        // n_a=false selects blank.
        boolean blankIsActive = !item.checked && !item.n_a;
        checked.setChecked(item.checked);
        blank.setChecked(blankIsActive);
        notApplicable.setChecked(item.n_a);

        Button doneButton = findViewById(R.id.done_button);
        if (doneButton != null) {
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveButtonPressed();
                }
            });

            if (doneButton.getBackground() != null) {
                doneButton.setBackgroundColor(0x01FFFFFF);
            }
        }

        Window window = this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (TextUtils.isEmpty(commentField.getText())) {
            commentField.requestFocus();
        }
   }

    private void saveButtonPressed() {
        // The first checked button in this order decides both flags; if none is checked, both
        // flags keep their old values.
        if (blank.isChecked()) {
            item.checked = false;
            item.n_a = false;
        } else if (checked.isChecked()) {
            item.n_a = false;
            item.checked = true;
        } else if (notApplicable.isChecked()) {
            item.checked = false;
            item.n_a = true;
        }

        // Saving always marks the item as a regular entry, not a header.
        item.header = false;

        // Each text field overwrites its property, so an emptied field stores "" rather than null.
        if (checkpointField.getText() != null) {
            item.name = checkpointField.getText().toString();
        }
        if (descriptionField.getText() != null) {
            item.description = descriptionField.getText().toString();
        }
        if (commentField.getText() != null) {
            item.comment = commentField.getText().toString();
        }

        // Finishes without a result; the caller reads the edited item from the application.
        finish();
    }

}
