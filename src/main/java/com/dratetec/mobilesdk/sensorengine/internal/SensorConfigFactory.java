/*
 * Provider that returns a new DeviceBuildInfo as the SensorConfig; Dagger's
 * checkNotNullFromProvides throws if the value is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SensorConfigFactory implements Provider {
    @Override
    public final Object get() {
        return (SensorConfig) Preconditions.checkNotNullFromProvides(new DeviceBuildInfo());
    }
}
