/*
 * Threat-list screen that adds a formatted title and shows the current number of quarantine
 * entries each time the list reloads.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.os.Bundle;
import android.widget.TextView;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;

public class VirusListActivity extends VirusListActivityBase
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
  super.onCreate(savedInstanceState);
  setTitle(String.format(getString(R.string.scanner_title), getString(R.string.app_name)));
  }
  
  @Override
  protected final void reloadList()
  {
    // The base class may call finish() when the list is empty. The count label below is still set
    // in that case.
    super.reloadList();
    
    TextView tv = (TextView) findViewById(R.id.virus_count_text); 
    tv.setText(String.format(getString(R.string.threats_found_count), QuarantineManager.getInstance().getCount()));
  }

}
