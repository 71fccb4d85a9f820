package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

/**
 * Returns a new StateTransitionChannel on each call.
 */
public final class SessionFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        return new StateTransitionChannel();
    }
}
