/*
 * About screen. It shows the title with the app name, the version label with the product id and a
 * debug marker, and a description with a link. It also shows an optional extra-info block and the
 * virus-base record count, with an error layout when the count is unusable. Subclasses can add
 * content through the setInitial hook, which onStart calls after the texts are filled and before
 * the record count is shown.
 */
package com.cyrovik.antivirus.lib.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevik.ActionBarActivity;
import com.cyrovik.ProductApplication;
import com.cyrovik.antivirus.lib.Ids;
import com.cyrovik.antivirus.lib.Layouts;
import com.cyrovik.antivirus.lib.Strings;
import com.cyrovik.antivirus.lib.Styles;
import com.cyrovik.antivirus.lib.util.CommonUtils;
import com.cyrovik.antivirus.lib.util.CyroVikEngine;
import com.cyrovik.antivirus.lib.util.VirusBaseStats;

public class AboutActivityBase extends ActionBarActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(Layouts.about);
		super.onCreate(savedInstanceState);

		setTitle(String.format(getString(Strings.aboutTitleFormat), getString(Strings.appName)));
		CommonUtils.initHeader((LinearLayout) findViewById(Ids.aboutHeader));
		
		// Requires the Application object to implement ProductApplication; the cast fails
		// otherwise.
		setProductId(((ProductApplication) getApplication()).getProductId());
	}


	@Override
	public void onStart()
	{
		super.onStart();

		com.google.android.apps.analytics.easytracking.EasyTracker.getTracker().trackEvent("About", "Start", "");

		CommonUtils.setTextWithLink((TextView) findViewById(Ids.aboutText),
					getString(Strings.aboutDescription) + " " + getString(Strings.aboutLinkText),
					getString(Strings.aboutLinkText),
					getString(Strings.aboutLinkTarget));
		
		String str = getString(Strings.extraInfoText);
		// An empty extraInfoText resource leaves the separator and extra text with the visibility
		// the layout gives them; any other text makes both visible with its own link.
		if (!str.equals(""))
		{
			findViewById(Ids.extraInfoSeparator).setVisibility(View.VISIBLE);

			TextView tw = (TextView) findViewById(Ids.extraInfoText);
			tw.setVisibility(View.VISIBLE);
			CommonUtils.setTextWithLink(tw, str, getString(Strings.extraInfoLinkText), getString(Strings.extraInfoLinkTarget));
		}

		setInitial();

		//Get and display virus base records count
		TextView recordsText = (TextView) findViewById(Ids.virusRecordsText);
		int recordCount = VirusBaseStats.getRecordCount();
		// Both -1 and 0 count as a broken virus base: the label is restyled, the error layout is
		// shown and "0" is displayed. For example, 0 and -1 both end up as "0" in error style,
		// while 1523 is shown as "1523" normally.
		if ((recordCount == -1) || (recordCount == 0))
		{//Error
			recordsText.setTextAppearance(getBaseContext(), Styles.errorText);
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(Ids.virusBaseErrorLayout);
			relativeLayout.setVisibility(View.VISIBLE);
			str = "0";
		}
		else
		{
			str = Integer.toString(recordCount);
		}

		recordsText.setText(str);
	}


	protected void setProductId(int productId)
	{
		String DbgPostfix = "";
		// The engine reports debug mode as an int, and only the value 1 adds the "D" suffix. For
		// example, a version label "2.1" with product id 3 reads "2.1(3D)" on a debug engine and
		// "2.1(3)" otherwise.
		if (CyroVikEngine.getInstance().IsDebugEngine() == 1)
		{
			DbgPostfix = "D";
		}

		((TextView) findViewById(Ids.versionText)).setText(getString(Strings.versionLabel) + "("
					+ String.valueOf(productId) + DbgPostfix + ")");
	}


	/**
	 * Empty hook for subclasses; it runs on every onStart.
	 */
	protected void setInitial()
	{
	}
}
