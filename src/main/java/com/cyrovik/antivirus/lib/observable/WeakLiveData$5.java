package com.cyrovik.antivirus.lib.observable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ue2ue0ue0ue0ue0;

import unnamed.ue0ue1ue5ue4ue0;
import unnamed.WeakObserver;

class WeakLiveData$5 implements ue2ue0ue0ue0ue0 {
    public ue0ue1ue5ue4ue0 owner;
    public WeakObserver observer;

    @Override
    public void áàààà(ue0ue1ue5ue4ue0 source, Lifecycle.Event event) {
        // Every event other than ON_DESTROY is ignored.
        switch (event) {
            case ON_DESTROY:
                // Unsubscribe once the owner is gone
                owner.ãàààà().âàààà(this);
                ObserverRegistry.getObservers(null).remove(observer);
                break;
        }
    }
}
