package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class NullSessionProviderFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        // Returns a new NullSessionProvider on every call.
        return new NullSessionProvider();
    }
}
