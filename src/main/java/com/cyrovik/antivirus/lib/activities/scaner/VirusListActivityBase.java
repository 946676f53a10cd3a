/*
 * Lists the threats held by QuarantineManager and handles actions on a chosen one. The list is
 * rebuilt on every resume, and the screen finishes once nothing is left. A tap stores the entry in
 * the static selectedThreat, then shows dialog 0 for files or 1 for packages. Each dialog's action
 * list depends on whether typeThreat equals 2. Request 0 checks whether the threat's package is
 * still installed and drops it from quarantine if not. Request 1 restores the file when the result
 * is RESULT_OK. The manager is released on destroy.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.tallevik.ActionBarListActivity;
import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.activities.DialogSelectorActivityBase;
import com.cyrovik.antivirus.lib.quarantine.QInfo;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;
import com.cyrovik.antivirus.lib.util.Utils;

import java.util.List;

public class VirusListActivityBase extends ActionBarListActivity
{
  /**
   * Static so the action and dismiss listeners and requestRestore see the same entry. It is set on
   * each row tap, before any dialog is shown.
   */
  static QInfo selectedThreat;
  /**
   * Title for dialog 2, applied in onPrepareDialog. While it is null, the placeholder title is
   * kept.
   */
  static String dialogTitle;
    /**
     * Count recorded at the last reload that found entries; an empty reload leaves it unchanged.
     */
    static int quarantineCount = 0;

  // The result is handled in onActivityResult with request code 1
  static void requestRestore(VirusListActivityBase base)
  {
    Intent intent = new Intent(base, DialogSelectorActivityBase.class);
    intent.putExtra("DialogID", 2);
    intent.putExtra("FileName", selectedThreat.newPath);
    intent.putExtra("FromQuarantin", true);
    intent.putExtra("Category", selectedThreat.typeThreat == 2 ? 4 : 5);
    base.startActivityForResult(intent, 1);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.virus_list);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    QuarantineManager.getInstance().release();
  }
  
  @Override
  protected void onResume()
  {
    // Reloading before super.onResume picks up removals or restores made while away. If that
    // empties the list, the activity finishes.
    reloadList();
    super.onResume();
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id)
  {
    // The list position is used directly as the manager's item index.
    selectedThreat = QuarantineManager.getInstance().getItem(position);
    if ( selectedThreat.isPackage == false ) {
      showDialog(0);
    }
    else {
      showDialog(1);
    }
  }
  
  protected void reloadList()
  {
      // An empty quarantine closes the screen instead of showing an empty list.
      if (QuarantineManager.getInstance().getCount() == 0) {
          finish();
      }
      else {
          quarantineCount = QuarantineManager.getInstance().getCount();
          setListAdapter(new VirusListAdapter(VirusListActivityBase.this));
      }
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {          
    AlertDialog dialog = null;
    switch (id)
    {
    case 0:
      // Declared in case 0, but the variable is scoped to the whole switch, so case 1 reuses it.
      int dialogItems = 0;
      if (selectedThreat.typeThreat == 2 ) { 
        dialogItems = R.array.file_threat_type2_actions;
      }
      else {
        dialogItems = R.array.file_threat_actions;
      }
      
      dialog = new AlertDialog.Builder(VirusListActivityBase.this)
      .setTitle(selectedThreat.virusName)
        .setIcon(Utils.getPackageIcon(selectedThreat.packageName, R.drawable.default_app_icon))
        .setItems(dialogItems, new FileThreatActionListener(this))
        .create();
      
      // Each threat dialog gets its own dismiss listener, bound to this activity.
      dialog.setOnDismissListener(new FileThreatDismissListener(this));
    
      break;
    case 1:
      // Packages with typeThreat 2 get a separate action list, mirroring the file case.
      if (selectedThreat.typeThreat == 2) { 
        dialogItems = R.array.package_threat_type2_actions;
      }
      else {
        dialogItems = R.array.package_threat_actions;
      }
      dialog = new AlertDialog.Builder(VirusListActivityBase.this)
        .setTitle(selectedThreat.virusName)
        .setIcon(Utils.getPackageIcon(selectedThreat.packageName, R.drawable.default_app_icon))
        .setItems(dialogItems, new PackageThreatActionListener(this))
        .create();
      dialog.setOnDismissListener(new PackageThreatDismissListener(this));
      break;
    case 2: {
      // The "  " title is a placeholder; onPrepareDialog replaces it with dialogTitle.
      dialog = new AlertDialog.Builder(VirusListActivityBase.this)
      .setIcon(R.drawable.dialog_info)
        .setTitle("  ")
        .setPositiveButton(android.R.string.ok, new InfoDialogOkListener(this))
        .create();
    } break;                       
    }
    
    return dialog;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch (requestCode)
    {
    // resultCode is not checked here. The package counts as removed when no installed app's
    // publicSourceDir equals oldPath, and only then is it dropped and the list reloaded.
    case 0:
      List<ApplicationInfo> packagesInfo = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
      boolean packageRemoved = true;
      for (ApplicationInfo info : packagesInfo) {
        if ( selectedThreat.oldPath.equals(info.publicSourceDir)) {
          packageRemoved = false;
          break;
        }
      }
      if (packageRemoved) {
        QuarantineManager.getInstance().remove(selectedThreat);
        reloadList();
      }
      break;
    case 1:
      // Restore happens only on RESULT_OK.
      if (resultCode == Activity.RESULT_OK) {
        // Restores first, then reports the original path (oldPath) in a long toast.
        QuarantineManager.getInstance().restore(selectedThreat);
        
        Toast.makeText(this, String.format(getString(R.string.file_restored_to),
            selectedThreat.oldPath), Toast.LENGTH_LONG).show();            
      }
      break;
    }
  }
  
  @Override
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    switch (id)
    {
    case 2:
      // A null title keeps the placeholder set at creation.
      if ( dialogTitle != null ) { 
        dialog.setTitle(dialogTitle);
      }
      break;
    }
  }
}
