package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

/**
 * Returns a new StateFlowSource on each call.
 */
public final class StateFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        return new StateFlowSource();
    }
}
