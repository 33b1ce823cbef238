/*
 * Inflates toast_layout, puts the message into its text view and shows the view as a custom toast
 * with the long duration.
 */
package lormevik.com.libp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lormevik.com.libp.R;

/**
 * A long toast that shows its message in the larger toast_layout view.
 */
public class BigToast {

    public static void show(Context context, String message) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied.
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        ((TextView) layout.findViewById(R.id.text)).setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
