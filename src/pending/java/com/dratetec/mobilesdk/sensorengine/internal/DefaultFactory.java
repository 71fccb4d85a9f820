package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class DefaultFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        // Returns a new StateTransitionChannel2 each time, never a shared one.
        return new StateTransitionChannel2();
    }
}
