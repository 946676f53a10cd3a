/*
 * Shows the license agreement fragment as the only content of a single-fragment activity, with the
 * up button, toolbar and title all turned off.
 */
package com.cyrovik.antivirus.lib.ui.license;

import androidx.fragment.app.Fragment;

import unnamed.LicenseAgreementFragment;
import unnamed.SingleFragmentActivity;

public class LicenseAgreementActivity extends SingleFragmentActivity {

    @Override
    public boolean isHomeAsUpEnabled() {
        return false;
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    @Override
    public boolean isTitleVisible() {
        return false;
    }

    @Override
    public Fragment createFragment() {
        return LicenseAgreementFragment.newInstance();
    }
}
