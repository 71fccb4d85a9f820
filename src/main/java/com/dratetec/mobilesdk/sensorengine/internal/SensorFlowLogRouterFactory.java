package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

/**
 * Provider that returns a new SensorFlowLogRouter on each get() call and has no dependencies.
 */
public final class SensorFlowLogRouterFactory implements Provider {
    @Override
    public final Object get() {
        return new SensorFlowLogRouter();
    }
}
