/*
 * Shows either the default license text from the layout or, when the starting intent carries
 * CyroVikStatistic=true, the statistics license title and text.
 */
package com.cyrovik.antivirus.lib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tallevik.ActionBarActivity;
import com.cyrovik.antivirus.lib.Ids;
import com.cyrovik.antivirus.lib.Layouts;
import com.cyrovik.antivirus.lib.Strings;

public class LicenseActivity extends ActionBarActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(Layouts.license);

		Intent mIntent = getIntent();
		Bundle mExtras = mIntent.getExtras();
		// With no extras, or with CyroVikStatistic absent or false, the layout's default title and
		// text stay.
		if (mExtras != null)
		{
			boolean bCyroVikStatistic = mExtras.getBoolean("CyroVikStatistic");
			if (bCyroVikStatistic == true)
			{
				((TextView) findViewById(Ids.licenseTitle)).setText(Strings.statisticLicenseTitle);
				((TextView) findViewById(Ids.licenseText)).setText(Strings.statisticLicenseText);
			}
		}

		// The same listener handles the button whichever text is shown.
		findViewById(Ids.licenseButton).setOnClickListener(new LicenseClickListener(this));
	}
}
