package com.lormevik.ikk.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lormevik.ikk.fragments.IssuesFragment;
import com.lormevik.ikk.fragments.OldCheckListFragment;
import com.lormevik.ikk.fragments.StatusFragment;
import com.lormevik.ikk.fragments.StructureFragment;

/**
 * The fragments behind the tabs of ControlActivity, in tab order: status 0, checklist 1,
 * structure 2, issues 3. Each fragment is added under its class name as tag, which is what
 * isFragmentVisible and ControlActivity.structureFragment() look up.
 */
public class ControlFragmentUtil {

    private static final Class<?>[] TAB_FRAGMENTS = {
            StatusFragment.class,
            OldCheckListFragment.class,
            StructureFragment.class,
            IssuesFragment.class
    };

    public static Fragment fragmentFor(int position) {
        switch (position) {
            case 0:
                return new StatusFragment();
            case 1:
                return new OldCheckListFragment();
            case 2:
                return new StructureFragment();
            default:
                return new IssuesFragment();
        }
    }

    public static String tagFor(int position) {
        return TAB_FRAGMENTS[position].getName();
    }

    /**
     * True when the fragment added under the class name of fragmentClass is shown.
     */
    public static boolean isFragmentVisible(FragmentManager fragmentManager, Class<? extends Fragment> fragmentClass) {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
        return fragment != null && fragment.isVisible();
    }
}
