/*
 * Creates a tab's fragment on its first selection and adds it to tab_content under the tag.
 * Afterwards the fragment is detached when the tab is left and attached when the tab returns, so
 * the same instance is kept across tab switches. The constructor looks the tag up first, so a
 * fragment the manager already holds is reused and not added a second time.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.cyrovik.antivirus.lib.R;

/**
 * Shows the fragment of an action bar tab while the tab is selected.
 */
public class TabListener implements ActionBar.TabListener {

    private final Activity activity;
    private final String tag;
    private final Class<? extends Fragment> fragmentClass;
    /**
     * Null until the first selection, unless the fragment manager already held a fragment with
     * this tag.
     */
    private Fragment fragment;

    public TabListener(Activity activity, String tag, Class<? extends Fragment> fragmentClass) {
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        fragment = activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (fragment == null) {
            // Fragment.instantiate builds the fragment by reflection, so fragmentClass needs a
            // public no-argument constructor.
            fragment = Fragment.instantiate(activity, fragmentClass.getName());
            ft.add(R.id.tab_content, fragment, tag);
        } else {
            ft.attach(fragment);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (fragment != null) {
            ft.detach(fragment);
        }
    }

    /**
     * Selecting the tab that is already shown does nothing.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
