package lormevik.com.libp.activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * AppCompat screen whose support action bar shows navigation tabs. The activity is the listener of
 * every tab it creates; subclasses supply onTabSelected.
 */
public abstract class PFBarActivity extends AppCompatActivity implements ActionBar.TabListener {

    /**
     * Adds a tab with the given title at the end of the support action bar's tabs.
     */
    protected void createTab(String title) {
        ActionBar bar = getSupportActionBar();
        bar.addTab(bar.newTab().setText(title).setTabListener(this));
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }
}
