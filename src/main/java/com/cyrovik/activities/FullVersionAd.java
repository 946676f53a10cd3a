/*
 * Screen that advertises the full version through a paged view with a radio group for choosing the
 * page. It has two buttons: "later" and "buy now". The buy button's text and handler depend on
 * whether the build is the Google Play distribution.
 */
package com.cyrovik.activities;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.widget.Button;
import android.widget.RadioGroup;

import com.tallevik.ActionBarActivity;
import com.cyrovik.R;
import com.cyrovik.antivirus.lib.util.CommonUtils;

public class FullVersionAd extends ActionBarActivity
{
	private final int pageCount = 4;

	RadioGroup pageSelectGroup = null;

	ViewPager fullVersionPager = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullversion_ad);

		// скроллинг экранов
		pageSelectGroup = (RadioGroup) findViewById(R.id.PageSelectRadioGroup);
		pageSelectGroup.setOnCheckedChangeListener(new PageSelectListener(this));

		// кнопки вызова покупки и дальше
		Button laterButton = (Button) findViewById(R.id.ButtonSave); 
		laterButton.setText(R.string.fullversion_ad_later);
		// Looks the same ButtonSave view up again, so the listener lands on laterButton.
		findViewById(R.id.ButtonSave).setOnClickListener(new LaterClickListener(this));

		// The layout's ButtonCancel view serves as the buy button; only its text and listener are
		// changed here.
		Button buyButton = (Button) findViewById(R.id.ButtonCancel);
 		// Google Play builds get the Google Play text and click handler; every other build gets
 		// the generic full-version purchase handler.
 		if (CommonUtils.isGooglePlayVersion(this))
 		{//Google play version
			buyButton.setText(R.string.fullversion_ad_now_googleplay);
 			buyButton.setOnClickListener(new GooglePlayClickListener(this));
 		}
 		else
 		{
 			buyButton.setText(R.string.fullversion_ad_now);
 			buyButton.setOnClickListener(new FullVersionClickListener(this));
 		}

		// пейджер
		fullVersionPager = (ViewPager) findViewById(R.id.FullVersionPager);
		PageScrollListener pageScrollListener = new PageScrollListener(this);
		// The page-change listener and the initial item are set before the adapter, so the pager
		// has no pages at the moment setCurrentItem(0) is called.
		fullVersionPager.setOnPageChangeListener(pageScrollListener);
		fullVersionPager.setCurrentItem(0);
		fullVersionPager.setAdapter(new FullVersionPagerAdapter(this));
	}
}
