package lormevik.com.libp.utils;

import android.view.View;

public class ViewUtils {
    /**
     * Shows the view.
     */
    public static void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view so that it takes no space in the layout.
     */
    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }
}
