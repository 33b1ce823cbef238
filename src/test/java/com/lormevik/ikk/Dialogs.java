package com.lormevik.ikk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

/** Presses buttons and list items of the dialog the app showed last. */
final class Dialogs {
    private Dialogs() {
    }

    static Dialog latest() {
        AppHost.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog's message, for the two AlertDialog kinds the app uses. */
    static String message(Dialog dialog) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            return String.valueOf(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        return String.valueOf(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) dialog).getMessage());
    }

    /** Presses DialogInterface.BUTTON_POSITIVE / NEGATIVE of the latest dialog. */
    static void press(int which) {
        Dialog dialog = latest();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        AppHost.idle();
    }

    static void yes() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The dialog's list, or null when it has none (a message dialog, or no dialog yet). */
    static ListView list(Dialog dialog) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            return ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        }
        return dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView() : null;
    }

    /** Taps a row of the latest dialog's list. */
    static void pick(int position) {
        ListView list = list(latest());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.idle();
    }
}
