/*
 * Lifecycle observer that, when its owner is destroyed, removes itself from the owner's lifecycle
 * and drops its observer from the registry. The public fields owner and observer must be set
 * before the owner reaches ON_DESTROY.
 */
package com.cyrovik.antivirus.lib.observable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import unnamed.WeakObserver;

class WeakLiveDataLifecycleObserver implements LifecycleEventObserver {
    public LifecycleOwner owner;
    public WeakObserver observer;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every event other than ON_DESTROY is ignored.
        switch (event) {
            case ON_DESTROY:
                // Unsubscribe once the owner is gone
                owner.getLifecycle().removeObserver(this);
                ObserverRegistry.getObservers(null).remove(observer);
                break;
        }
    }
}
