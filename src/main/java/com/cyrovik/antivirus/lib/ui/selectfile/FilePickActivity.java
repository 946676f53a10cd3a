package com.cyrovik.antivirus.lib.ui.selectfile;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;

import unnamed.BaseActivity;
import unnamed.FileFragments;
import unnamed.ScanFragment;

/**
 * Its only content is the fragment from FileFragments.newInstance().
 */
public class FilePickActivity extends BaseActivity
{
    @Override public Fragment createFragment()
    {
        return FileFragments.newInstance();
    }

    @Override public int getFooterLayout()
    {
        return R.layout.permission_footer;
    }

    @Override public String getScreenTitle()
    {
        return getString(R.string.scanner_pick_title);
    }

    // The footer: OK returns the file picked, Cancel closes the screen.
    @Override public void onDialogInteraction(String buttonName)
    {
        if ("ok".equals(buttonName))
        {
            ((ScanFragment) getCurrentFragment()).onConfirm();
        }
        else
        {
            finish();
        }
    }
}
