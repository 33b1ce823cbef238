/*
 * Builds a two-step deletion prompt. The returned dialog asks whether to delete the named
 * structure. A positive answer there shows a second dialog asking for confirmation, and only a
 * positive answer on that one calls the callback. A negative answer on either step does nothing.
 * The caller must show the returned dialog.
 */
package com.lormevik.ikk.dialogs;

import android.app.Activity;

import com.lormevik.ikk.R;

public class DeletionDialog {

    public static lormevik.com.libp.views.PFDialog forStructure(final Activity activity, final String name, final DeletionDialogCallback callback) {
        return new lormevik.com.libp.views.PFDialog(activity, activity.getString(R.string.delete_x, name), activity.getString(R.string.dialog_positive), activity.getString(R.string.dialog_negative), activity.getString(R.string.delete_structure), new lormevik.com.libp.views.PFDialog.DialogCallback() {
            @Override
            public void onPositive() {
                // A new confirmation dialog is built and shown on each positive answer to the
                // first prompt.
                lormevik.com.libp.views.PFDialog dialog = new lormevik.com.libp.views.PFDialog(activity, activity.getString(R.string.confirm_deletion), activity.getString(R.string.dialog_positive), activity.getString(R.string.dialog_negative), activity.getString(R.string.certain, name), new lormevik.com.libp.views.PFDialog.DialogCallback() {
                    @Override
                    public void onPositive() {
                        // This is the only path that reaches the callback.
                        callback.deletetionConfirmed();
                    }

                    @Override
                    public void onNegative() {
                    }
                });
                dialog.show();
            }

            @Override
            public void onNegative() {
            }
        });
    }

    public interface DeletionDialogCallback {
        public void deletetionConfirmed();
    }


}
