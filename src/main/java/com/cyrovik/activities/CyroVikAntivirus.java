/*
 * Runs the concrete main screen on top of CyroVikAntivirusBase. It fills the row list, with an
 * extra full-version row for some builds, and handles that row's tap and drawing before deferring
 * to the base. It also routes the settings menu item, closes or refreshes on the startup-dialog
 * result, and refreshes the monitor and medium widgets after an update completes.
 */
package com.cyrovik.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyrovik.ICyroVikLibApplication;
import com.cyrovik.R;
import com.cyrovik.antivirus.lib.activities.CyroVikAntivirusBase;
import com.cyrovik.antivirus.lib.activities.CyroVikPreferencesTabletActivity;
import com.cyrovik.widget.MediumWidgetProvider;
import com.cyrovik.widget.MonitorWidgetProvider;

import java.util.ArrayList;

import unnamed.DateFormatter;

public class CyroVikAntivirus extends CyroVikAntivirusBase
{

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only the full-version row is handled here; every other row goes to the base, which knows
        // nothing of FULL_VERSION.
        if(items[position] == Components.FULL_VERSION)
        {
            startActivity(new Intent(this, FullVersionAd.class));
            return;
        } else
        {
            super.onItemClick(parent, view, position, id);
            return;
        }
    }

    @Override
    public final void buildComponentList()
    {
        ArrayList<Components> componentList = new ArrayList<Components>(20);
        boolean flag;
        // The full-version row is added only when DateFormatter reports neither isActive nor
        // isPreinstalledVersion. With it, SPIDER sits at position 1 and QUARANTIN at 5; without
        // it, SPIDER is at 0.
        if(!DateFormatter.isActive() && !DateFormatter.isPreinstalledVersion())
            flag = true;
        else
            flag = false;
        if(flag)
            componentList.add(Components.FULL_VERSION);
        componentList.add(Components.SPIDER);
        componentList.add(Components.SCANER);
        componentList.add(Components.UPDATER);
        componentList.add(Components.STATISTIC);
        componentList.add(Components.QUARANTIN);
        // The adapter's row count and onItemClick's position lookup both read this array, so its
        // order is the on-screen order.
        items = componentList.toArray(new Components[componentList.size()]);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Replaces the -1 set in the base constructor; the base inflates this resource in
        // onCreateOptionsMenu.
        menuResId = R.menu.main;
        super.onCreate(bundle);
        // Must come after super.onCreate, which assigns listView. The adapter must also exist
        // before onPostCreate and onResume call notifyDataSetChanged.
        adapter = new MainAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public final void initApplication()
    {
        ((ICyroVikLibApplication)getApplication()).initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // The settings item is answered here; about and help fall through to the base.
        if(menuitem.getItemId() == R.id.settings)
        {
            startActivity(new Intent(this, CyroVikPreferencesTabletActivity.class));
            return true;
        } else
        {
            return super.onOptionsItemSelected(menuitem);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch(requestCode)
        {
        case 5: 
            // Request 5 is the startup dialog launched by showStartupDialogs. A cancelled result
            // closes the main screen; any other result rebinds the rows.
            if(resultCode == Activity.RESULT_CANCELED)
                finish();
            else
                adapter.notifyDataSetChanged();
            break;

        // Request 3 and any other codes go to the base.
        default:
            super.onActivityResult(requestCode, resultCode, intent);
            break;
        }
    }

    @Override
    public final void onUpdateComplete()
    {
        // The base posts message 10 to its handler; the widget refresh then follows.
        super.onUpdateComplete();
        MonitorWidgetProvider.syncWithMonitor(getApplicationContext());
        MediumWidgetProvider.refreshMonitor(getApplicationContext());
    }

    public final class MainAdapter extends CyroVikAntivirusBase.ComponentAdapter
    {

        public MainAdapter(CyroVikAntivirus context)
        {
            // The activity is passed as both owner and inflater context.
            super(CyroVikAntivirus.this, context);
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent)
        {
            // A recycled view is reused only if it is already tagged FULL_VERSION; the row is
            // always drawn with enabled styling.
            if(items[position] == Components.FULL_VERSION)
                return bindItem(view, R.string.center_fullversion_title, R.string.center_fullversion_body, R.drawable.i_extended_capabilities, Components.FULL_VERSION, false);
            else
                return super.getView(position, view, parent);
        }
    }

}
