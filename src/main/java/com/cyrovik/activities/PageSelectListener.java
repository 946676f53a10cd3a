/*
 * Maps the checked radio button to its child index and shows that page.
 */
package com.cyrovik.activities;

import android.widget.RadioGroup;

/**
 * The page buttons under the pager: the checked button's page is shown.
 */
public class PageSelectListener implements RadioGroup.OnCheckedChangeListener {

    private final FullVersionAd activity;

    public PageSelectListener(FullVersionAd activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // indexOfChild gives -1 when no child matches, for instance when the check is cleared and
        // checkedId is -1.
        final int page = group.indexOfChild(group.findViewById(checkedId));
        // The pager may not be assigned yet when a button is checked during setup.
        if (page >= 0 && activity.fullVersionPager != null) {
            activity.fullVersionPager.setCurrentItem(page);
        }
    }
}
