/*
 * Keeps the page buttons in step with swipes, and together with PageSelectListener keeps pager and
 * buttons in sync both ways.
 */
package com.cyrovik.activities;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager's page changes: the page button of the shown page is checked.
 */
public class PageScrollListener extends ViewPager.SimpleOnPageChangeListener {

    private final FullVersionAd activity;

    public PageScrollListener(FullVersionAd activity) {
        this.activity = activity;
    }

    /**
     * Checking a button triggers PageSelectListener, which then asks the pager for the page it
     * already shows.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) activity.pageSelectGroup.getChildAt(position)).setChecked(true);
    }
}
