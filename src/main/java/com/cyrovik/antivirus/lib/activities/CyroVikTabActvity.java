/*
 * Tab host base that, on platforms before API 11, gives every tab a custom background and replaces
 * the tab widget's private left and right strip drawables through reflection. onCreate stores the
 * API check in isApi11OrLater, and onPostCreate reads it afterwards. On API 11 and later the
 * platform's tab look is left unchanged.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.TabActivity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TabWidget;

import com.cyrovik.antivirus.lib.Drawables;

import java.lang.reflect.Field;

public class CyroVikTabActvity extends TabActivity {
	protected boolean isApi11OrLater = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The level comes as a string, is parsed, and is compared with HONEYCOMB (11).
        int apiLevel = Integer.parseInt(Build.VERSION.SDK);        
        isApi11OrLater = apiLevel >= Build.VERSION_CODES.HONEYCOMB;
    }
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// onPostCreate runs after onCreate has finished, including a subclass's onCreate, so tabs
		// added there are children of the widget by the time the loop runs.
		super.onPostCreate(savedInstanceState);
		// older platforms: restyle tab backgrounds and the private strip drawables via reflection
		if (!isApi11OrLater)
		{
		    TabWidget tabWidget = getTabHost().getTabWidget();
		    for (int i = 0; i < tabWidget.getChildCount(); i++) {
		        View tabLayout = tabWidget.getChildAt(i);
		        tabLayout.setBackgroundDrawable(getResources().getDrawable(Drawables.tab_background));
		    }
		    try {
		        // getDeclaredField searches only the runtime class, so a widget subclass or a
		        // platform without these fields throws into the catch. Both fields are looked up
		        // before either is set, so a failed lookup changes neither strip.
		        final Field mLeftStripField = tabWidget.getClass().getDeclaredField("mLeftStrip");
		        final Field mRightStripField = tabWidget.getClass().getDeclaredField("mRightStrip");
		        if (!mLeftStripField.isAccessible()) {
		            mLeftStripField.setAccessible(true);
		        }

		        if (!mRightStripField.isAccessible()) {
		            mRightStripField.setAccessible(true);
		        }
		        mLeftStripField.set(tabWidget, getResources().getDrawable(Drawables.tab_strip_left));
		        mRightStripField.set(tabWidget, getResources().getDrawable(Drawables.tab_strip_right));
		    } catch (Exception e) {
		    	// A failure is only logged at info level, and the tab backgrounds already set stay
		    	// applied.
		    	Log.i("AcmeAV", "CyroVikTabActvity " + e.toString());
		    }
		}
    }
}
