/*
 * Shows the app's settings as a header list loaded from XmlResources.preferences_headers and hosts
 * the nested preference fragments, which isValidFragment limits to classes declared inside this
 * activity. The scanner, spider and general fragments each put a click handler on a secondary
 * screen. That handler asks the hosting activity to open the matching addition fragment as a new
 * panel, so these fragments only work when hosted here. The reset fragment calls showDialog(1),
 * which leads to onCreateDialog building a confirmation that resets settings and counters,
 * refreshes widgets and closes the activity. While resumed, the activity listens on the default
 * shared preferences and forwards each changed key to SettingsChangeHandler.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.cyrovik.ICyroVikLibApplication;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.antivirus.lib.util.SettingsChangeHandler;
import com.cyrovik.providers.StatisticManager;
import com.tallevik.ActionBarPreferenceActivity;

import java.util.List;

import common.DeviceUtils;
import common.SettingsHelper;
import common.Strings;
import common.XmlResources;

/**
 * Activity настроек.
 * 
 */
public class CyroVikPreferencesTabletActivity extends ActionBarPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(getString(Strings.settings_title));
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume()
	{
		super.onResume();
		// Registration here is paired with unregistration in onPause, so settings changes are
		// forwarded only while this screen is in the foreground; the listener is the activity
		// itself.
		PreferenceManager.getDefaultSharedPreferences(MyContext.getContext()).registerOnSharedPreferenceChangeListener(CyroVikPreferencesTabletActivity.this);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPause()
	{
		super.onPause();
		// Must target the same default SharedPreferences of MyContext's context used in onResume,
		// or the listener would stay registered after the activity leaves the foreground.
		PreferenceManager.getDefaultSharedPreferences(MyContext.getContext()).unregisterOnSharedPreferenceChangeListener(CyroVikPreferencesTabletActivity.this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only the key is passed on; the SharedPreferences instance that changed is not forwarded.
		SettingsChangeHandler.onSettingChanged(key);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Only id 1, the reset confirmation requested by ResetFragment, is built; any other id
		// returns null, meaning no dialog exists for it.
		switch(id)
		{
			case 1:
				// Captured so the anonymous click listener can reach the application and finish
				// the activity.
				final Activity activity = this;
				// The message is the reset question with the long app name put into its format
				// placeholder; the negative button has no listener, so it only dismisses the
				// dialog.
				return new AlertDialog.Builder(this).setTitle(Strings.settings_reset).setMessage(String.format(getString(Strings.settings_reset_question), getString(Strings.app_name_long))).setPositiveButton(Strings.settings_reset_question_yes, new DialogInterface.OnClickListener()
				{
					// On confirmation, steps run in this order: application settings reset,
					// statistic counters reset, widgets refreshed with this activity, then the
					// activity finishes.
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						((ICyroVikLibApplication)activity.getApplication()).resetSettings();
						StatisticManager.resetCounters();
						SettingsHelper.getInstance().refreshWidgets(activity);
						activity.finish();
					}
				}).setNegativeButton(Strings.settings_reset_question_no, null).create();
		}
		
		return null;
	}
	
	@Override
	protected boolean isValidFragment(String fragmentName)
	{
		// Accepts only nested classes of this activity, whose binary names contain "$"; for
		// example "...CyroVikPreferencesTabletActivity$ScanerFragment" passes, while a fragment
		// class from any other package or class is rejected.
		return fragmentName.startsWith(CyroVikPreferencesTabletActivity.class.getName() + "$");
	}

	@Override
	public void onBuildHeaders(List<Header> target)
	{
		loadHeadersFromResource(XmlResources.preferences_headers, target);
	}
	
	public static class ScanerFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(XmlResources.preferences_scaner);
			
			final PreferenceFragment fragment = this;
			// The scanner XML must define this key as a PreferenceScreen, otherwise the cast fails
			// or the next line throws on null.
			PreferenceScreen target = (PreferenceScreen)findPreference("scaner_second_preferencescreen");
			target.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
			{
				
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					// The panel opens inside this activity with empty arguments, request code 0
					// and no result target. The cast needs the fragment to be hosted by
					// CyroVikPreferencesTabletActivity.
					Bundle args = new Bundle();
					((CyroVikPreferencesTabletActivity)fragment.getActivity()).startPreferencePanel(ScanerAdditionFragment.class.getName(), args, Strings.settings_addition_title, null, null, 0);
					// Returning true marks the click as handled by this listener.
					return true;
				}
			});
		}
	}
	
	public static class ScanerAdditionFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(XmlResources.preferences_scaner_addition);
		}
	}
	
	public static class SpiderFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			
			// BlackBerry devices get their own spider layout; both layouts must contain
			// spider_second_preferencescreen, because the listener below is attached after either
			// one.
			if(DeviceUtils.isBlackBerry())
			{
				addPreferencesFromResource(XmlResources.preferences_spider_blackberry);
			}
			else
			{
				addPreferencesFromResource(XmlResources.preferences_spider);
			}
			
			final PreferenceFragment fragment = this;
			
			PreferenceScreen target = (PreferenceScreen)findPreference("spider_second_preferencescreen");
			target.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
			{
				
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					// Opens SpiderAdditionFragment as a new panel with empty arguments, in the
					// same way the scanner fragment opens its addition screen.
					Bundle args = new Bundle();
					((CyroVikPreferencesTabletActivity)fragment.getActivity()).startPreferencePanel(SpiderAdditionFragment.class.getName(), args, Strings.settings_addition_title, null, null, 0);
					return true;
				}
			});
		}
	}
	
	public static class SpiderAdditionFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(XmlResources.preferences_spider_addition);
		}
	}
	
	public static class UpdateFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(XmlResources.preferences_update);
		}
	}
	
	public static class ResetFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(XmlResources.preferences_reset);
			
			final PreferenceFragment fragment = this;
			
			PreferenceScreen target = (PreferenceScreen)findPreference("Reset");
			target.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
			{
				
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					// Goes through the activity's managed dialog mechanism, which calls
					// onCreateDialog with id 1 to build the reset confirmation.
					fragment.getActivity().showDialog(1);
					return true;
				}
			});
		}
	}
	
	public static class GeneralFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			
			// On BlackBerry, only the layout is loaded; none of the click handlers below are
			// attached there.
			if(DeviceUtils.isBlackBerry())
			{
				addPreferencesFromResource(XmlResources.preferences_general_blackberry);
			}
			else
			{
				addPreferencesFromResource(XmlResources.preferences_general);
				
				final PreferenceFragment fragment = this;
				
				// Widgets are refreshed on every tap of this preference, whether it is switched on
				// or off.
				Preference checkBox = findPreference("WidgetNotification");
				checkBox.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
				{
					@Override
					public boolean onPreferenceClick(Preference preference)
					{
						SettingsHelper.getInstance().refreshWidgets(fragment.getActivity());
						return true;
					}
				});
				
				// Like the scanner and spider screens, this secondary screen opens
				// GeneralAdditionFragment as a panel inside this activity.
				PreferenceScreen target = (PreferenceScreen)findPreference("general_second_preferencescreen");
				target.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
				{
					
					@Override
					public boolean onPreferenceClick(Preference preference)
					{
						Bundle args = new Bundle();
						((CyroVikPreferencesTabletActivity)fragment.getActivity()).startPreferencePanel(GeneralAdditionFragment.class.getName(), args, Strings.settings_addition_title, null, null, 0);
						return true;
					}
				});
			}
		}
	}
	
	public static class GeneralAdditionFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(XmlResources.preferences_general_addition);
		}
	}
	
}
