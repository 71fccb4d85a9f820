package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.Preconditions;
import unnamed.ProviderFactory2;

public final class StatusListenerProvider implements ProviderFactory2 {

    @Override
    public final Object get() {
        return (StatusListener) Preconditions.checkNotNull(new DefaultStatusListener());
    }
}
