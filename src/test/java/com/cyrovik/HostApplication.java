/*
 * Before the normal onCreate, registers every content provider listed in the app's package info
 * with Robolectric, so startup code that depends on those providers finds them. A missing package
 * or provider class fails application start with IllegalStateException.
 */
package com.cyrovik;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/**
 * The app's Application as the host starts it: Android creates the manifest's content providers
 * (Firebase's init provider among them) before Application.onCreate, Robolectric only on first use,
 * so this does that part of the host's work first.
 */
public class HostApplication extends CyroVikApplication {

    @Override
    public void onCreate() {
        try {
            final ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // providers is null when the manifest declares none, which is treated as an empty
            // array.
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                // setupContentProvider creates the provider and attaches it under its declared
                // authority; the class must extend ContentProvider or asSubclass throws.
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                        provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
