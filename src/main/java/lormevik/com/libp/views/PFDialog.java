/*
 * Wraps an AlertDialog.Builder so callers can set a title, a message and button labels before
 * show() builds a dialog that can't be cancelled. Button clicks go to a DialogCallback. All
 * setters change the builder, so they must be called before show() for their values to appear.
 * hide() closes the dialog that show() created, so it must come after show().
 */
package lormevik.com.libp.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PFDialog {

    AlertDialog.Builder _builder;
    AlertDialog _dialog;

    /**
     * Read when a button is clicked, not when the button is added, so a callback set after the
     * button titles still gets clicks; while null, clicks only run the builder's default handling.
     */
    DialogCallback _callback = null;

    public PFDialog(Context context, String posBtnTitle, String negBtnTitle) {

        _builder = new AlertDialog.Builder(context);

        // A null title skips that button; with both null, show() makes a dialog that only hide()
        // can close.
        if (posBtnTitle != null) setPositiveButtonTitle(posBtnTitle);
        if (negBtnTitle != null) setNegativeButtonTitle(negBtnTitle);
    }

    public PFDialog(Context context, String title, String posBtnTitle, String negBtnTitle, String message, DialogCallback callback) {
        this(context, posBtnTitle, negBtnTitle);

        this.setTitle(title);
        this.setMessage(message);
        this.setCallback(callback);
    }

    public void setPositiveButtonTitle(String title) {

        _builder.setPositiveButton(title, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (_callback != null) _callback.onPositive();
            }
        });
    }

    public void setNegativeButtonTitle(String title) {

        _builder.setNegativeButton(title, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (_callback != null) _callback.onNegative();

                dialog.dismiss();
            }
        });
    }

    public void setCallback(DialogCallback callback) {

        _callback = callback;
    }

    public void setMessage(String message) {

        _builder.setMessage(message);
    }

    public void setTitle(String title) {

        _builder.setTitle(title);
    }

    /**
     * Each call creates a new dialog from the builder's current state, and _dialog then points
     * only at the newest one.
     */
    public void show() {

        // the dialog can only be closed through its buttons
        _dialog = _builder.create();
        _dialog.setCanceledOnTouchOutside(false);
        _dialog.setCancelable(false);
        _dialog.show();
    }

    public void hide() {

        // Uses the _dialog that show() assigned; before the first show() it is null.
        _dialog.dismiss();
    }

    public interface DialogCallback {

        void onPositive();
        void onNegative();
    }

}
