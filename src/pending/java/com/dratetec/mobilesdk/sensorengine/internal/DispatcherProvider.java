package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.CoroutineDispatchers;
import unnamed.ProviderFactory2;
import unnamed.ScopeFactory;
import unnamed.SdkCoroutineScope;

public final class DispatcherProvider implements ProviderFactory2 {
    @Override
    public Object get() {
        // Creates a new scope on the background dispatcher on every call; callers do not share
        // one.
        return (SdkCoroutineScope) ScopeFactory.create(CoroutineDispatchers.background);
    }
}
