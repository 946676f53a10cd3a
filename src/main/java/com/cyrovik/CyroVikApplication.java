/*
 * Supplies the free, light edition's answers to the application hooks: fixed flags and names, and
 * intents that send widget, restart, permission and screen requests to this edition's activities,
 * receiver and service. The scanner and threats intents open a main screen and name the wanted
 * fragment in the "fragment_tag" extra. Startup registers licence and statistics components,
 * starts a scan and then initializes preferences, while a settings reset clears stored licence
 * data before restarting. Push handling asks the messaging library for a token asynchronously and
 * logs only a prefix of it.
 */
package com.cyrovik;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.cyrovik.antivirus.lib.services.autoupdate.AutoUpdateService;
import com.cyrovik.antivirus.lib.ui.permission.PermissionActivity;
import com.cyrovik.antivirus.lib.util.CyroVikProcesses;
import com.cyrovik.receivers.LightBroadcastReceiver;
import com.cyrovik.threats.VirusKillerMainActivity;
import com.cyrovik.ui.main.MainActivity;
import com.cyrovik.widget.MonitorWidgetProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import unnamed.UrlProvider;
import com.google.firebase.iid.InstanceIdResult;
import unnamed.Logger;
import unnamed.AppComponents;
import com.google.android.gms.tasks.OnCompleteListener;
import unnamed.StatisticsComponent;
import unnamed.DateFormatter;
import unnamed.LicenseComponent;
import com.google.android.gms.tasks.Task;
import unnamed.LicenseStorage;

/**
 * Main application class.
 */
public class CyroVikApplication extends WidgetIntentFactory {

    @Override
    public boolean isFreeEdition() {
        return true;
    }

    @Override
    public Class getWidgetProviderClass() {
        return MonitorWidgetProvider.class;
    }

    @Override
    public CyroVikApplicationType getApplicationType() {
        return CyroVikApplicationType.LIGHT;
    }

    @Override
    public Intent getMainIntent() {
        return new Intent(this, MainActivity.class);
    }

    @Override
    public Intent getSettingsIntent(Context context) {
        return null;
    }

    @Override
    public Intent getAutoUpdateIntent(Context context) {
        return new Intent(context, AutoUpdateService.class);
    }

    @Override
    public Intent getScannerIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // The scanner is picked through the "fragment_tag" extra, the same key the threats intent
        // uses with "ThreatsFragment".
        intent.putExtra("fragment_tag", "ScannerFragment");
        return intent;
    }

    @Override
    public Intent getThreatsIntent(Context context) {
        Intent intent;
        // Only API level 19 exactly takes the other activity: a device on 19 opens
        // VirusKillerMainActivity, one on 18 or 21 opens MainActivity, and both get the same
        // fragment extra.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent = new Intent(context, VirusKillerMainActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        intent.putExtra("fragment_tag", "ThreatsFragment");
        return intent;
    }

    @Override
    public Intent getRestartIntent(Context context) {
        Intent intent = new Intent("com.cyrovik.restart");
        // setClass makes this an explicit broadcast, so only LightBroadcastReceiver in this app
        // receives the restart action.
        intent.setClass(this, LightBroadcastReceiver.class);
        return intent;
    }

    @Override
    public Intent getPermissionIntent(Context context, String[] permissions) {
        Intent intent = new Intent(this, PermissionActivity.class);
        // The requested permission names travel as a string array in the "permissions" extra.
        intent.putExtra("permissions", permissions);
        return intent;
    }

    @Override
    public void prepareSettings() {
        // Edition-specific settings are initialized before the base class prepares its own.
        com.cyrovik.settings.SettingsHelper.initialize();
        super.prepareSettings();
    }

    @Override
    public void resetSettings() {
        // Stored licence data is cleared only when the licence reports itself activated; the
        // settings are reset either way.
        if (AppComponents.getPreferences().getLicense().isActivated()) {
            LicenseStorage.clear();
        }
        com.cyrovik.settings.SettingsHelper.reset();
        // The toast is shown before the restart request, using this application as its context.
        Toast.makeText(this, R.string.toast_settings_reset_success, Toast.LENGTH_LONG).show();
        super.restartApplication(this);
    }

    @Override
    public String getAppName(Context context, boolean full) {
        // The name is fixed: neither the context nor the full flag changes it.
        return "Dr.Web Light";
    }

    @Override
    public void initializeComponents() {
        // Base initialization runs before these two components are registered, and the scan is
        // started before preferences are initialized.
        super.initializeComponents();
        AppComponents.registry.register(new LicenseComponent(),
                new StatisticsComponent());

        AppComponents.getAntivirus().getScanner().startScan();
        AppComponents.getPreferences().initialize();
    }

    @Override
    public Dialog createAdvertDialog(final Activity activity) {
        // One listener serves both buttons: only the positive button opens the full-version
        // address from UrlProvider, and either button cancels the dialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (id == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlProvider.getUrl(UrlProvider.FULL_VERSION))));
                    } catch (ActivityNotFoundException e) {
                        // When no activity can open the address, the exception is logged and the
                        // dialog is still cancelled below.
                        DateFormatter.logException(e);
                    }
                }
                dialog.cancel();
            }
        };

        return new AlertDialog.Builder(activity)
                .setTitle(R.string.advert_title)
                .setMessage(R.string.advert_message_pro)
                .setPositiveButton(R.string.cyrovik_download, listener)
                .setNegativeButton(R.string.rate_later_button, listener)
                .create();
    }

    @Override
    public void requestPushToken() {
        // The token arrives asynchronously; the listener runs once the task finishes, whether it
        // succeeded or not.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            // On failure only the exception text is logged and no token is read.
                            Logger.log(task.getException().toString());
                            return;
                        }

                        // Get push token and log its prefix
                        String token = task.getResult().getToken();
                        // A token of 11 or more characters logs its first 11 after the tag; a
                        // shorter one gives substring(0, 0), so only the tag and a space are
                        // logged.
                        Logger.log("CyroVik_769 " + token.substring(0, token.length() >= 11 ? 11 : 0));
                    }
                });
    }

    @Override
    public void subscribeToPush() {
        // Messaging auto-initialization is turned on in every process except the monitor process,
        // where the call is skipped.
        if (CyroVikProcesses.getCurrentProcess() != CyroVikProcesses.CyroVikProcess.MONITOR_PROCESS) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
    }
}
