/*
 * Hosts a ScanFragment and adds a file context menu for the fragment's selected file. The menu is
 * inflated only for a regular file that FileTypes classes as an archive, an executable or a
 * script. Choosing the send item opens a send dialog for that file.
 */
package com.cyrovik.antivirus.lib.ui.scanner.custom;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.DialogShower;
import unnamed.FileTypes;
import unnamed.MenuIds;
import unnamed.MenuResources;
import unnamed.ScanFragment;
import unnamed.SendFileDialog;

public class ScanSelectionActivity extends BaseActivity
{
    @Override public Fragment createFragment()
    {
        return ScanFragment.newInstance();
    }

    @Override public boolean onContextItemSelected(MenuItem item)
    {
        if (item.getItemId() == MenuIds.SEND_ITEM)
        {
            // The cast relies on the current fragment being the ScanFragment that createFragment
            // supplies.
            ScanFragment fragment = (ScanFragment) getCurrentFragment();

            File file = fragment.getSelectedFile();

            // If nothing is selected, no dialog is shown, but the item is still reported as
            // handled.
            if (file != null)
            {
                // start sending
                SendFileDialog request = SendFileDialog.create(file.getAbsolutePath(), 0, 3, false, null, false);
                DialogShower.show(request, getFragmentManagerCompat(), "SendDialog");
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        ScanFragment fragment = (ScanFragment) getCurrentFragment();

        File file = fragment.getSelectedFile();

        // isFile() rules out directories and paths that do not exist. For any other selection, no
        // menu items are added.
        if (file != null && file.isFile())
        {
            if (FileTypes.isArchive(file) || FileTypes.isExecutable(file) || FileTypes.isScriptFile(file))
            {
                // The superclass is called only in the matching branch, so the menu gets items
                // only when the file type check passes.
                super.onCreateContextMenu(menu, v, menuInfo);
                getMenuInflater().inflate(MenuResources.FILE_CONTEXT_MENU, menu);
            }
        }
    }
}
