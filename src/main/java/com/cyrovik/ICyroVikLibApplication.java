/*
 * Declares what the library expects from an application class: edition type and flags, names, and
 * intents for screens, services, restart and permissions, plus settings, advert and push hooks.
 * Default methods give the about screen, the help address built from UrlProvider's server, and the
 * dialog screen, so implementations need not supply those three.
 */
package com.cyrovik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.cyrovik.activities.AboutActivity;
import com.cyrovik.activities.DialogSelectorActivity;

import unnamed.AppComponents;
import unnamed.UrlProvider;

public interface ICyroVikLibApplication {
    /**
     * Edition identifiers; CyroVikApplication reports LIGHT.
     */
    enum CyroVikApplicationType {
        LIGHT,
        CYROVIK_KEY,
        GOOGLE_SHAREWARE,
        GOOGLE_LIFE_LICENSE,
        NO_LICENSE,
        HUAWEI_SHAREWARE,
        FUZZING
    }

    boolean isFreeEdition();

    CyroVikApplicationType getApplicationType();

    String getBrandName();

    int getVersionCode();

    Class getWidgetProviderClass();

    Intent getMainIntent();

    Intent getSettingsIntent(Context context);

    Intent getAutoUpdateIntent(Context context);

    Intent getThreatsIntent(Context context);

    Intent getRestartIntent(Context context);

    Intent getPermissionIntent(Context context, String[] permissions);

    void prepareSettings();

    void resetSettings();

    String getAppName(Context context, boolean full);

    Intent getScannerIntent(Context context);

    Dialog createAdvertDialog(Activity activity);

    void subscribeToPush();

    /**
     * The app's start step once the startup dialogs are done.
     */
    void initialize();

    /**
     * Every implementation opens the same AboutActivity unless it overrides this method.
     */
    default Intent getAboutIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    /**
     * The help pages on the app's server.
     */
    default String getHelpUrl() {
        return UrlProvider.getServer() + "/help";
    }

    /**
     * The dialog screen; its extra DialogID picks the dialog (1: the licence agreement).
     */
    default Intent getDialogIntent(Context context) {
        return new Intent(context, DialogSelectorActivity.class);
    }
}
