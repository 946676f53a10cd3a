/*
 * Drives the antivirus main screen as a list of component rows: the real-time monitor, scanner,
 * updater, statistics and quarantine. A subclass fills the items array, which is then used both to
 * draw each row's state and to route taps to the matching action. onCreate may finish at once when
 * the screen was not launched as the task root or with the right extras; otherwise it initializes
 * the engine, the monitor and advertising. onPostCreate then shows either a product-conflict
 * dialog or the startup dialogs. Tapping the updater starts an UpdateDownloader thread. The update
 * callbacks then change isUpdating and statusText and rebind the list, so the fields read by
 * getView are shared between click handling, the update callbacks and drawing.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrovik.ICyroVikLibApplication;
import com.cyrovik.R;
import com.cyrovik.activities.CyroVikAntivirus;
import com.cyrovik.antivirus.lib.Drawables;
import com.cyrovik.antivirus.lib.Ids;
import com.cyrovik.antivirus.lib.Layouts;
import com.cyrovik.antivirus.lib.Strings;
import com.cyrovik.antivirus.lib.Styles;
import com.cyrovik.antivirus.lib.activities.scaner.ScanerActivity;
import com.cyrovik.antivirus.lib.activities.statistics.StatQrTab3_0;
import com.cyrovik.antivirus.lib.exception.CyroVikException;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.antivirus.lib.util.NetUtils;
import com.cyrovik.ui.main.MainActivity;

import support.AdvertisingManager;
import support.ConflictCancelListener;
import support.ConflictNegativeListener;
import support.ConflictPositiveListener;
import support.Engine;
import support.ImportErrorCancelListener;
import support.ImportErrorNegativeListener;
import support.ImportErrorPositiveListener;
import support.MonitorActivity;
import support.UpdateDownloader;
import support.UpdateHandler;
import support.UpdateListener;
import unnamed.AppComponents;
import unnamed.AppState;
import unnamed.DateFormatter;
import unnamed.Logger;
import unnamed.Settings;
import unnamed.StartupInitializer;

public abstract class CyroVikAntivirusBase extends MonitorActivity implements UpdateListener, AdapterView.OnItemClickListener
{

    /**
     * Fields start idle: no downloader, not updating, isReady true, and menuResId -1 until a
     * subclass sets a real menu.
     */
    public CyroVikAntivirusBase()
    {
        downloader = null;
        isUpdating = false;
        statusText = null;
        adapter = null;
        isReady = true;
        pendingFlag = false;
        startedFromHome = false;
        configChanged = false;
        productPackage = "";
        dialogMessage = null;
        isOtherProductInstalled = false;
        menuResId = -1;
        handler = new UpdateHandler(this);
    }

    /**
     * Must fill items; onCreate calls it after MyContext is initialized and before any row is
     * drawn.
     */
    public abstract void buildComponentList();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list position indexes items, the same array the adapter counts, so positions and
        // rows line up.
        Components components = items[position];
        // The monitor row acts only when isReady is true and the virus bases hold at least one
        // record. Enabling returns straight away, while disabling also rebinds the row and calls
        // onMonitorStateChanged. When not ready, the tap opens settings instead.
        if(components == Components.SPIDER)
        {
            if(isReady)
            {
                AppComponents.getInstance().getVirusBasesManager().loadBases(false);
                if(AppComponents.getInstance().getVirusBasesManager().getRecordCount() > 0)
                {
                    if(!monitor.enabled)
                    {
                        monitor.enable();
                        return;
                    }
                    monitor.disable();
                    adapter.notifyDataSetChanged();
                    onMonitorStateChanged();
                } else
                {
                    // With zero records only a toast appears and the monitor state is left as it
                    // was.
                    Toast.makeText(this, Strings.about_no_database, Toast.LENGTH_SHORT).show();
                }
            } else
            {
                startSettings();
            }
        } else
        if(components == Components.SCANER)
        {
            // Uses the same rule as the monitor row: ready and at least one record opens the
            // scanner; otherwise a toast appears, or settings when not ready.
            if(isReady)
            {
                AppComponents.getInstance().getVirusBasesManager().loadBases(false);
                if(AppComponents.getInstance().getVirusBasesManager().getRecordCount() > 0)
                    startActivity(new Intent(this, ScanerActivity.class));
                else
                    Toast.makeText(this, Strings.about_no_database, Toast.LENGTH_SHORT).show();
            } else
            {
                startSettings();
            }
        } else
        if(components == Components.UPDATER)
        {
            // A tap while idle starts a download. A tap while isUpdating stops a downloader still
            // marked running: it clears the flag, then waits on the UI thread for the download
            // thread to end.
            if(!isUpdating)
            {
                if(isReady)
                {
                    Logger.logDebug("CyroVik_2");
                    boolean networkAvailable = NetUtils.isConnected();
                    // Without a connection nothing visible happens; only a debug line is logged.
                    if(networkAvailable)
                    {
                        // The downloader is given this activity, so its progress and end are
                        // reported through the UpdateListener callbacks below.
                        downloader = new UpdateDownloader(this, getApplicationContext());
                        downloader.running = true;
                        downloader.thread = new Thread(null, downloader.downloadJob, "DownloadThread");
                        downloader.thread.start();
                        // With these set, the rebind switches the updater row to its spinning icon
                        // and shows statusText.
                        isUpdating = true;
                        statusText = getString(Strings.cyrovik_starting_update);
                        adapter.notifyDataSetChanged();
                    } else
                    {
                        Logger.logDebug("CyroVik_3 " + networkAvailable);
                    }
                } else
                {
                    startSettings();
                }
            } else
            if(downloader.running)
            {
                // Clearing running is the stop signal the join waits on; isUpdating itself is
                // reset only by resetUpdateState.
                downloader.running = false;
                try
                {
                    downloader.thread.join();
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        } else
        if(components == Components.STATISTIC)
        {
            // Statistics and quarantine open the same tabbed activity; the StatQrTab extra picks
            // tab 0 for statistics or 1 for quarantine.
            Intent intent = new Intent(this, StatQrTab3_0.class);
            intent.putExtra("StatQrTab", 0);
            startActivity(intent);
        } else
        if(components == Components.QUARANTIN)
        {
            Intent quarantineIntent = new Intent(this, StatQrTab3_0.class);
            quarantineIntent.putExtra("StatQrTab", 1);
            startActivity(quarantineIntent);
            return;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The layout and list click listener are set up before MonitorActivity's onCreate runs.
        setContentView(Layouts.main_activity);
        listView = (ListView)findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
        super.onCreate(bundle);
        // Must precede buildComponentList and the later showStartupDialogs, which read preferences
        // through MyContext.
        MyContext.init(getApplicationContext());
        buildComponentList();
        // Close unless this is the task root or was started explicitly
        boolean shouldFinish;
        // Example: if the screen was opened inside another task with no extras, every branch leads
        // to shouldFinish true. With StartFromHome set to true, it stays.
        if(isTaskRoot())
            shouldFinish = false;
        else
        if(getIntent().getExtras() != null)
        {
            if(getIntent().getExtras().getBoolean("EmptyRootTask", false))
                shouldFinish = false;
            else
            if(getIntent().getExtras().getBoolean("StartFromHome", false))
            {
                shouldFinish = false;
            } else
            {
                shouldFinish = true;
            }
        } else
        {
            shouldFinish = true;
        }
        if(shouldFinish)
        {
            // The early return skips engine, monitor and advertising setup. A subclass's onCreate
            // still runs after this returns.
            finish();
            return;
        }
        ActivityManager activityManager = (ActivityManager)getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the five most recent tasks are checked. Any whose base activity is the launcher is
        // moved to the front.
        for(ActivityManager.RunningTaskInfo taskInfo : activityManager.getRunningTasks(5))
        {
            // Each matching task is moved to the front together with the home screen.
            if(taskInfo.baseActivity.getClassName().equals(MainActivity.class.getCanonicalName()))
                activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
        }
        try
        {
            Engine.initialize();
        }
        catch(CyroVikException e)
        {
            // engine initialization errors are ignored here
        }
        initMonitor();
        refreshAdvertising();
        // The updater row's icon runs this animation while isUpdating is true.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.update_rotate);
        Bundle extras = getIntent().getExtras();
        // showStartupDialogs reads this and skips initApplication for launches from home.
        if(extras != null)
            startedFromHome = extras.getBoolean("StartFromHome", false);
    }

    @Override
    protected void onPostCreate(Bundle bundle)
    {
        super.onPostCreate(bundle);
        // checkProductConflict fills dialogMessage before showDialog(2) builds the dialog from it.
        // A managed dialog is created once per id, so the text from its first showing stays.
        if(checkProductConflict())
        {
            showDialog(2);
            return;
        } else
        {
            showStartupDialogs();
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // Rebinding redraws every row for the new configuration.
        configChanged = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebinding on resume picks up changes made elsewhere, such as monitor state, base records
        // or the last update time.
        adapter.notifyDataSetChanged();
        listView.setItemsCanFocus(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // menuResId must hold a real menu resource by now; the constructor's -1 is not one.
        getMenuInflater().inflate(menuResId, menu);
        // Preinstalled builds hide the help item.
        if(DateFormatter.isPreinstalledVersion())
            menu.findItem(Ids.help).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        if(menuitem.getItemId() == Ids.about)
        {
            // The about screen comes from the application object and is started for request 2.
            startActivityForResult(((ICyroVikLibApplication)getApplication()).getAboutIntent(this), 2);
            return true;
        }
        if(menuitem.getItemId() == Ids.help)
        {
            try
            {
                // The help URL comes from the application object; if no app can view it, the
                // exception is logged and the item still counts as handled.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((ICyroVikLibApplication)getApplication()).getHelpUrl())));
            }
            catch(ActivityNotFoundException e)
            {
                DateFormatter.logException(e);
            }
            return true;
        } else
        {
            // Returning false tells the framework this item was not handled here.
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch(requestCode)
        {
        // Request 3 re-runs the conflict check: a remaining conflict closes the screen, and none
        // continues to the startup dialogs. Other request codes are ignored here.
        case 3: 
            if(checkProductConflict())
                finish();
            else
                showStartupDialogs();
            break;
        }
    }

    private void showStartupDialogs()
    {
        // StartupInitializer runs first on every call.
        StartupInitializer.initialize(this);
        Settings settings = AppComponents.getInstance().getSettings();
        // Example: on a later run, with the help question already asked and no pending startup
        // dialog, initApplication runs unless the screen was started from home. In that case the
        // method returns with neither. A first run, an unasked help question or a pending dialog
        // reaches the dialog launch below.
        if(!settings.isFirstRun())
        {
            if(PreferenceManager.getDefaultSharedPreferences(MyContext.getContext()).getBoolean("CyroVikHelpQuestionAsked", Boolean.parseBoolean(MyContext.getContext().getString(Strings.svalue_cyrovik_help_asked_def))))
            {
                if(!settings.hasPendingStartupDialog())
                {
                    if(!startedFromHome)
                        initApplication();
                    return;
                }
            }
        }
        Intent intent = ((ICyroVikLibApplication)getApplication()).getDialogIntent(this);
        intent.putExtra("DialogID", 1);
        // Request 5 is answered by the subclass's onActivityResult.
        startActivityForResult(intent, 5);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch(id)
        {
        // Id 4 builds the import-error prompt with its own OK, cancel and back-press listeners.
        case 4:
            return (new AlertDialog.Builder(this)).setMessage(Strings.cyrovik_import_error).setPositiveButton(Strings.cyrovik_ok, new ImportErrorPositiveListener(this)).setNegativeButton(Strings.cyrovik_cancel, new ImportErrorNegativeListener(this)).setOnCancelListener(new ImportErrorCancelListener(this)).create();

        // Id 2 builds the conflict prompt, with the text checkProductConflict put in
        // dialogMessage.
        case 2:
            return (new AlertDialog.Builder(this)).setMessage(dialogMessage).setPositiveButton(Strings.cyrovik_ok, new ConflictPositiveListener(this)).setNegativeButton(Strings.cyrovik_cancel, new ConflictNegativeListener(this)).setOnCancelListener(new ConflictCancelListener(this)).create();
        }
        // Other ids produce no dialog.
        return null;
    }

    /**
     * cyrovik_product_list is an ordered list of package names, and this package's position in it
     * decides which conflict applies. Returns false when this package is not listed or when
     * anything throws.
     */
    private boolean checkProductConflict()
    {
        try
        {
            String products[] = getResources().getStringArray(R.array.cyrovik_product_list);
            // Reset on every check so a value from an earlier call cannot survive.
            isOtherProductInstalled = false;
            PackageManager packageManager = getPackageManager();
            String packageName = getPackageName();
            int ownIndex = -1;
            for(int i = 0; i < products.length; i++)
                if(packageName.equals(products[i]))
                {
                    ownIndex = i;
                    break;
                }

            if(ownIndex == -1)
                return false;
            // A non-system product listed before this one is installed
            int conflictIndex = -1;
            for(int i = 0; i < ownIndex; i++)
            {
                try
                {
                    // A package that is not installed throws NameNotFoundException and is skipped;
                    // a system copy of an earlier product is also skipped.
                    if(!DateFormatter.isSystemApplication(packageManager.getApplicationInfo(products[i], PackageManager.GET_META_DATA)))
                    {
                        conflictIndex = i;
                        break;
                    }
                }
                catch(PackageManager.NameNotFoundException e) { }
            }
            if(conflictIndex != -1)
            {
                // Example: with list [A, B, C] and this package B, an installed non-system A gives
                // index 0 and the delete_light text. For this package C, an installed non-system B
                // gives index 1, the delete_other text and isOtherProductInstalled set. In both
                // cases productPackage names the earlier product.
                if(conflictIndex == 0)
                {
                    dialogMessage = String.format(getString(Strings.cyrovik_delete_light), getString(Strings.app_name_long));
                } else
                {
                    dialogMessage = String.format(getString(Strings.cyrovik_delete_other), getString(Strings.app_name_long));
                    isOtherProductInstalled = true;
                }
                productPackage = products[conflictIndex];
                return true;
            }
            boolean ownIsSystem;
            try
            {
                // If this package cannot be found, or it is a system application, no conflict is
                // reported.
                ownIsSystem = DateFormatter.isSystemApplication(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
            }
            catch(PackageManager.NameNotFoundException e)
            {
                return false;
            }
            if(ownIsSystem)
                return false;
            // A product listed after this one is installed
            boolean laterInstalled = false;
            for(int i = ownIndex + 1; i < products.length; i++)
            {
                try
                {
                    // Any installed later product counts, whether or not it is a system
                    // application.
                    packageManager.getApplicationInfo(products[i], PackageManager.GET_META_DATA);
                    laterInstalled = true;
                    break;
                }
                catch(PackageManager.NameNotFoundException e) { }
            }
            if(laterInstalled)
            {
                // The prompt now names this package, not the later product.
                productPackage = packageName;
                // Example: with list [A, B] and this package A with B installed, the delete_light
                // text is used; with this package at any later index, delete_current is used.
                if(packageName.equals(products[0]))
                {
                    dialogMessage = String.format(getString(Strings.cyrovik_delete_light), getString(Strings.app_name_long));
                } else
                {
                    dialogMessage = String.format(getString(Strings.cyrovik_delete_current), getString(Strings.app_name_long), getString(Strings.app_name_long));
                }
                return true;
            }
            return false;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
    }

    @Override
    public void onUpdateComplete()
    {
        Logger.log();
        // Completion is handed to UpdateHandler as message 10; the subclass override also
        // refreshes the widgets afterwards.
        handler.sendMessage(handler.obtainMessage(10));
    }

    private void resetUpdateState()
    {
        Logger.logDebug("CyroVik_4");
        // Clears the updating state and rebinds first, then stops a still-running downloader by
        // clearing its flag and joining its thread. A null downloader is allowed.
        isUpdating = false;
        statusText = null;
        adapter.notifyDataSetChanged();
        if(downloader != null)
        {
            if(downloader.running)
            {
                downloader.running = false;
                try
                {
                    downloader.thread.join();
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            downloader = null;
        }
    }

    @Override
    public final void onUpdateCancelled()
    {
        resetUpdateState();
    }

    @Override
    public final void onUpdateError(String message)
    {
        // The message text is shown as given before the reset.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        resetUpdateState();
    }

    @Override
    public final void onUpdateFailed(String message)
    {
        // Advertising is reloaded and redrawn before the failure toast appears.
        AdvertisingManager.getInstance().reload();
        refreshAdvertising();
        // message must be the decimal text of a string resource id. Other text throws
        // NumberFormatException before the state is reset.
        Toast.makeText(this, getString(Integer.parseInt(message)), Toast.LENGTH_SHORT).show();
        resetUpdateState();
    }

    @Override
    public final void onUpdateProgress(String message)
    {
        // The text becomes the updater row's body on the next bind.
        statusText = message;
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts the edition's settings screen for request 2. An edition without a settings screen
     * returns null, and then nothing starts.
     */
    private void startSettings()
    {
        Intent settingsIntent = ((ICyroVikLibApplication)getApplication()).getSettingsIntent(this);
        if(settingsIntent != null)
            startActivityForResult(settingsIntent, 2);
    }

    private void refreshAdvertising()
    {
        // With a banner loaded it is shown with its link; with none the advertising view is
        // hidden.
        if(AdvertisingManager.getInstance().banner != null)
        {
            DateFormatter.showAdvertising(this, AdvertisingManager.getInstance().banner, AdvertisingManager.getInstance().bannerLink);
            return;
        } else
        {
            findViewById(Ids.MainAdvertising).setVisibility(View.GONE);
            return;
        }
    }

    public abstract void initApplication();

    /**
     * Row order for the list; a list position indexes this array directly.
     */
    public Components items[];
    public ListView listView;
    private Animation rotateAnimation;
    private UpdateDownloader downloader;
    protected boolean isUpdating;
    protected String statusText;
    /**
     * Typed as the subclass's MainAdapter and assigned by it.
     */
    public CyroVikAntivirus.MainAdapter adapter;
    /**
     * Gates the monitor, scanner and updater rows: when false, taps open settings and getView
     * draws those rows as disabled.
     */
    protected boolean isReady;
    private boolean pendingFlag;
    private boolean startedFromHome;
    private boolean configChanged;
    /**
     * Set by checkProductConflict to the package the conflict prompt is about.
     */
    public String productPackage;
    private String dialogMessage;
    private boolean isOtherProductInstalled;
    public int menuResId;
    private UpdateHandler handler;

    // Inner classes:

    public class ComponentAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // One row per items entry.
            return activity.items.length;
        }

        @Override
        public Object getItem(int position)
        {
            // The boxed position stands as the item; onItemClick reads items directly instead.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled()
        {
            // isEnabled below is true for every position, so taps on rows drawn as disabled still
            // reach onItemClick, which checks isReady itself.
            return false;
        }

        @Override
        public boolean isEnabled(int position)
        {
            return true;
        }

        public final View bindItem(View view, int titleRes, int bodyRes, int iconRes, Components components, boolean disabled)
        {
            // A recycled view is reused only if it is a main list item already tagged with the
            // same component. For example, a view tagged SCANER offered for the STATISTIC row is
            // replaced by a newly inflated one.
            if(view == null || view.getId() != Ids.ListItemMain || view.getTag() != components)
                view = inflater.inflate(Layouts.list_item_main, null);
            ((TextView)view.findViewById(Ids.title)).setText(titleRes);
            ((ImageView)view.findViewById(Ids.icon)).setBackgroundResource(iconRes);
            // A body resource of 0 hides the body line instead of setting text.
            if(bodyRes != 0)
                ((TextView)view.findViewById(Ids.body)).setText(bodyRes);
            else
                ((TextView)view.findViewById(Ids.body)).setVisibility(View.GONE);
            // Disabled rows get the grey title and body styles; others get the normal ones, so a
            // reused view always has its styles reset.
            if(disabled)
            {
                ((TextView)view.findViewById(Ids.title)).setTextAppearance(activity.getBaseContext(), Styles.TitleText_Disable);
                ((TextView)view.findViewById(Ids.body)).setTextAppearance(activity.getBaseContext(), Styles.BodyText_Disable);
            } else
            {
                ((TextView)view.findViewById(Ids.title)).setTextAppearance(activity.getBaseContext(), Styles.TitleText);
                ((TextView)view.findViewById(Ids.body)).setTextAppearance(activity.getBaseContext(), Styles.BodyTextTender);
            }
            // The tag is what the reuse check above compares on the next bind.
            view.setTag(components);
            return view;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            Components components = activity.items[position];
            // The monitor row is disabled when not ready or when the bases hold no records. Its
            // body text and icon show whether the monitor is on.
            if(components == Components.SPIDER)
            {
                boolean disabled;
                if(activity.isReady)
                {
                    AppComponents.getInstance().getVirusBasesManager().loadBases(false);
                    if(AppComponents.getInstance().getVirusBasesManager().getRecordCount() > 0)
                        disabled = false;
                    else
                        disabled = true;
                } else
                {
                    disabled = true;
                }
                int bodyRes = Strings.center_monitor_spider_guard_off;
                int iconRes = Drawables.guard_off;
                if(activity.monitor.enabled)
                {
                    bodyRes = Strings.center_monitor_spider_guard_on;
                    iconRes = Drawables.guard_on;
                }
                view = bindItem(view, Strings.settings_spider, bodyRes, iconRes, Components.SPIDER, disabled);
                // Example: with the monitor off, the body turns yellow even on a disabled row.
                // With it on and enabled, the body uses the normal style; with it on but disabled,
                // it keeps the grey style from bindItem.
                if(!activity.monitor.enabled)
                    ((TextView)view.findViewById(Ids.body)).setTextAppearance(activity.getBaseContext(), Styles.BodyText_Yellow);
                else
                if(!disabled)
                    ((TextView)view.findViewById(Ids.body)).setTextAppearance(activity.getBaseContext(), Styles.BodyTextTender);
            } else
            if(components == Components.SCANER)
            {
                // Same disabled rule as the monitor row.
                boolean disabled;
                if(activity.isReady)
                {
                    AppComponents.getInstance().getVirusBasesManager().loadBases(false);
                    if(AppComponents.getInstance().getVirusBasesManager().getRecordCount() > 0)
                        disabled = false;
                    else
                        disabled = true;
                } else
                {
                    disabled = true;
                }
                view = bindItem(view, Strings.notification_scan, Strings.center_scaner_button_body, Drawables.scanner, Components.SCANER, disabled);
            } else
            if(components == Components.UPDATER)
            {
                // The updater row is drawn by hand, not through bindItem, but uses the same reuse
                // check.
                if(view == null || view.getId() != Ids.ListItemMain || view.getTag() != Components.UPDATER)
                    view = inflater.inflate(Layouts.list_item_main, null);
                TextView titleView = (TextView)view.findViewById(Ids.title);
                TextView bodyView = (TextView)view.findViewById(Ids.body);
                ImageView icon = (ImageView)view.findViewById(Ids.icon);
                // Styles and the image are reset on each bind because a reused view may carry the
                // updating or disabled look.
                titleView.setTextAppearance(activity.getBaseContext(), Styles.BodyText);
                bodyView.setTextAppearance(activity.getBaseContext(), Styles.BodyTextTender);
                ((ImageView)view.findViewById(Ids.icon)).setImageDrawable(null);
                // When idle, the body shows the last-update label followed by the stored time, and
                // any spin animation is stopped. The title and icon depend on whether an update is
                // required.
                if(!activity.isUpdating)
                {
                    bodyView.setText(activity.getString(Strings.center_menu_lastUpdate) + AppComponents.getInstance().getSettings().getLastUpdateTime());
                    icon.clearAnimation();
                    if(AppState.isUpdateRequired())
                    {
                        icon.setBackgroundResource(Drawables.update_orange);
                        titleView.setText(Strings.cyrovik_updater_request);
                        titleView.setTextAppearance(activity.getBaseContext(), Styles.BodyText_Yellow);
                    } else
                    {
                        icon.setBackgroundResource(Drawables.update);
                        titleView.setText(Strings.cyrovik_no_need_to_update);
                    }
                } else
                {
                    // While updating, the icon is green and spinning, and the body shows
                    // statusText from the latest progress callback.
                    icon.setBackgroundResource(Drawables.update_green);
                    icon.startAnimation(((CyroVikAntivirusBase)activity).rotateAnimation);
                    titleView.setText(Strings.center_menu_updating);
                    bodyView.setText(activity.statusText);
                    bodyView.setTextAppearance(activity.getBaseContext(), Styles.GreenTextNormal);
                }
                // When not ready, the row is disabled and its text greyed, after the styles above
                // are set.
                if(!activity.isReady)
                {
                    view.setEnabled(false);
                    titleView.setTextAppearance(activity.getBaseContext(), Styles.BodyText_Disable);
                    bodyView.setTextAppearance(activity.getBaseContext(), Styles.BodyText_Disable);
                }
                view.setTag(Components.UPDATER);
            } else
            if(components == Components.STATISTIC)
            {
                view = bindItem(view, Strings.center_stat_button_title, Strings.center_stat_button_body, Drawables.statistics, Components.STATISTIC, false);
            } else
            if(components == Components.QUARANTIN)
            {
                view = bindItem(view, Strings.center_qr_button_title, Strings.center_qr_button_body, Drawables.quarantine, Components.QUARANTIN, false);
            }
            // Components with no branch here, such as FULL_VERSION, return the incoming view
            // untouched, so a subclass must handle them first.
            return view;
        }

        private CyroVikAntivirus activity;
        private LayoutInflater inflater;

        /**
         * owner supplies items and the shared state; context supplies the layout inflater.
         */
        public ComponentAdapter(CyroVikAntivirus owner, CyroVikAntivirus context)
        {
            super();
            activity = owner;
            inflater = LayoutInflater.from(context);
        }
    }


    /**
     * A subclass chooses which of these appear in items and in what order. This class draws and
     * handles SPIDER, SCANER, UPDATER, STATISTIC and QUARANTIN.
     */
    public enum Components
    {
        SPIDER,
        ANTISPAM,
        SCANER,
        UPDATER,
        ANTITHIEF,
        PARENT_CONTROL,
        FIREWALL,
        HELPER,
        ADMINISTRATOR,
        FULL_VERSION,
        STATISTIC,
        QUARANTIN,
        ABOUT
    }

}
