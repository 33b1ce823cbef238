package com.lormevik.ikk.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.lormevik.ikk.R;

/**
 * Drives the undo bar (undobar, with undobar_message and undobar_button): shows a message with an
 * undo button and hides again when the button is pressed (onUndo) or when
 * R.integer.undobar_hide_delay milliseconds have passed without it (onUndoIgnored).
 */
public class UndoBarController {

    public interface UndoListener {
        void onUndo();

        void onUndoIgnored();
    }

    private final View barView;
    private final TextView messageView;
    private final UndoListener undoListener;

    private final Handler hideHandler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideUndoBar();
            undoListener.onUndoIgnored();
        }
    };

    public UndoBarController(View undoBarView, UndoListener undoListener) {
        this.barView = undoBarView;
        this.undoListener = undoListener;
        messageView = barView.findViewById(R.id.undobar_message);
        barView.findViewById(R.id.undobar_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUndoBar();
                UndoBarController.this.undoListener.onUndo();
            }
        });
        hideUndoBar();
    }

    /**
     * Shows the bar with message and restarts the hide timeout; immediate skips the fade-in. The
     * listener methods take no token, so undoToken is not handed back.
     */
    public void showUndoBar(boolean immediate, CharSequence message, Parcelable undoToken) {
        messageView.setText(message);

        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, barView.getResources().getInteger(R.integer.undobar_hide_delay));

        barView.animate().cancel();
        barView.setVisibility(View.VISIBLE);
        if (immediate) {
            barView.setAlpha(1);
        } else {
            barView.setAlpha(0);
            barView.animate().alpha(1).setDuration(
                    barView.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    private void hideUndoBar() {
        hideHandler.removeCallbacks(hideRunnable);
        barView.animate().cancel();
        barView.setVisibility(View.GONE);
    }
}
