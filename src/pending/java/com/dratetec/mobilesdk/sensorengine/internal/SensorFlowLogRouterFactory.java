package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class SensorFlowLogRouterFactory implements ProviderFactory2 {
    /**
     * Has no dependencies; every get() returns a fresh SensorFlowLogRouter.
     */
    @Override
    public final Object get() {
        return new SensorFlowLogRouter();
    }
}
