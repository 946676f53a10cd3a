/*
 * Keeps one static reference to the running Application and, in onCreate, runs the setup steps in
 * a fixed order, with subclasses supplying the push token request. The other methods answer
 * app-level questions for the shared library, building intents from getMainIntent and reading the
 * name, brand and version code from resources and the package manager.
 */
package com.cyrovik;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import unnamed.AppComponents;
import unnamed.DateFormatter;

/**
 * The Application base of every edition: it keeps the instance, builds the components and runs
 * the start steps in order (settings, components, push subscription, push token).
 */
public abstract class WidgetIntentFactory extends CyroVikLibApplication implements ICyroVikLibApplication {

    /**
     * Null until onCreate runs; afterwards getInstance and getApp both hand out this same object.
     */
    private static WidgetIntentFactory instance;

    public static WidgetIntentFactory getInstance() {
        return instance;
    }

    public static ICyroVikLibApplication getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate and before the setup steps, so code those steps reach
        // through getInstance or getApp already sees this object.
        instance = this;
        prepareSettings();
        initializeComponents();
        subscribeToPush();
        requestPushToken();
    }

    /**
     * The intent that opens the app from a widget or a notification: its main screen.
     */
    public Intent createIntent(Context context) {
        return getMainIntent();
    }

    /**
     * The rate dialog is offered only to the free edition.
     */
    public boolean canShowRate() {
        return isFreeEdition();
    }

    /**
     * Writes the default value of every setting that has none yet.
     */
    @Override
    public void prepareSettings() {
        AppComponents.getInstance().getSettings().applyDefaults(this);
    }

    public void initializeComponents() {
        AppComponents.build();
    }

    /**
     * Restarts the app on its main screen in a new task.
     */
    public void restartApplication(Context context) {
        final Intent intent = getMainIntent();
        // NEW_TASK lets a non-activity context start it, and CLEAR_TASK drops the activities of
        // the existing task, so the main screen starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public abstract void requestPushToken();

    /**
     * The product type of the edition, of the same name.
     */
    @Override
    public ProductType getProductType() {
        // Enum.valueOf throws IllegalArgumentException when ProductType has no constant of exactly
        // that name.
        return ProductType.valueOf(getApplicationType().name());
    }

    @Override
    public String getProductName() {
        return getAppName(this, true);
    }

    @Override
    public String getBrandName() {
        return getString(R.string.app_name);
    }

    @Override
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DateFormatter.logException(e);
            // Callers get 0 when the package's own info cannot be read; the exception goes to
            // DateFormatter.logException.
            return 0;
        }
    }
}
