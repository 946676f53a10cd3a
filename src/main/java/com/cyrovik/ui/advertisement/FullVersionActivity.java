/*
 * Hosts a single fragment page chosen by the launching intent, with the close control enabled and
 * the title hidden.
 */
package com.cyrovik.ui.advertisement;

import androidx.fragment.app.Fragment;

import unnamed.AdvertisementPages;
import unnamed.BaseFragmentActivity;

public class FullVersionActivity extends BaseFragmentActivity {
    @Override
    public boolean isCloseEnabled() {
        return true;
    }

    @Override
    public Fragment getFragment() {
        // A missing "page" extra falls back to page 0.
        return AdvertisementPages.createPage(getIntent().getIntExtra("page", 0));
    }

    @Override
    public boolean isTitleShown() {
        return false;
    }
}
