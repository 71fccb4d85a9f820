/*
 * Returns a fresh StateFlowSource on every get call and takes no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class StateFactory implements Provider {
    @Override
    public final Object get() {
        return new StateFlowSource();
    }
}
