package lormevik.com.libp.activity;

import android.app.Activity;

/**
 * Base of the screens that use the platform action bar and fragment manager (getActionBar,
 * getFragmentManager) rather than AppCompat.
 */
public class PFBaseActivity extends Activity {
}
