/*
 * Shows the about screen: onCreate sets the layout, a title built from string resources and the
 * social links row, and onStart, which runs each time the activity comes to the foreground,
 * rebuilds the site link and reads the database version again. A version of 0 or -1 counts as no
 * database; it is shown as "0" in warning style and a warning panel is made visible.
 * getAboutString returns a fixed product name whatever its arguments.
 */
package com.cyrovik.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevik.ActionBarActivity;
import com.cyrovik.R;
import com.cyrovik.antivirus.lib.util.DatabaseInfo;

public class AboutActivity extends ActionBarActivity {
    public static String getAboutString(Context context, Boolean detailedInfo) {
    	return "AcmeAV Shield";
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		// Inserts title_start into the about-title format string.
		setTitle(String.format(getString(R.string.cyrovik_about_title), getString(R.string.title_start)));
		com.cyrovik.antivirus.lib.util.Utils.setupSocialLinks((LinearLayout)findViewById(R.id.SocialLayout));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		TextView link = (TextView)findViewById(R.id.AboutGoToSite);
		com.cyrovik.antivirus.lib.util.CommonUtils.setTextWithLink(link, 
				getString(R.string.about_goto_cyrovik) + " " + getString(R.string.company_name), 
				getString(R.string.company_name), getString(R.string.site_link));
		TextView databaseVersion = (TextView)findViewById(R.id.AboutDatabaseLine);
		// The database info is refreshed on every onStart, before the version is read.
		DatabaseInfo.refresh();
		int version = DatabaseInfo.getVersion();
		// Both -1 and 0 mean absent: version 0 shows "0" in warning style, while version 1234
		// shows "1234" in normal style.
		boolean isDatabaseAbsent = version == -1 || version == 0;
		databaseVersion.setText(isDatabaseAbsent ? "0" : Integer.toString(version));
		// The warning style and panel are only ever switched on here and never reset, so once
		// shown they stay for the life of the activity.
		if (isDatabaseAbsent) {
			databaseVersion.setTextAppearance(getBaseContext(), R.style.WarningText);
			((RelativeLayout)findViewById(R.id.RelativeLayoutWarningDatabase)).setVisibility(View.VISIBLE);
		}
	}
}
