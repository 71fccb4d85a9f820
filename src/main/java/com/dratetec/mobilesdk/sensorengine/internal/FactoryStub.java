/*
 * Provider that builds a new ManualSensorConfigFactory on every get call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class FactoryStub implements Provider {
    @Override
    public final Object get() {
        return new ManualSensorConfigFactory();
    }
}
