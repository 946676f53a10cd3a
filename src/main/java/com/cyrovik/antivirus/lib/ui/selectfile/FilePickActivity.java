/*
 * Activity whose only content is the fragment from FileFragments.newInstance, supplied to
 * BaseActivity through createFragment.
 */
package com.cyrovik.antivirus.lib.ui.selectfile;

import androidx.fragment.app.Fragment;

import unnamed.BaseActivity;
import unnamed.FileFragments;

public class FilePickActivity extends BaseActivity
{
    @Override public Fragment createFragment()
    {
        return FileFragments.newInstance();
    }
}
