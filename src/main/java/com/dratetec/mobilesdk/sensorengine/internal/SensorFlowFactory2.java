/*
 * Provider that builds a new SensorFlowImpl for each get call, typed as SensorFlow; Dagger's check
 * throws if the value is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.talvario.sdk.sensorflow.SensorFlowImpl;
import com.talvario.sdk.sensorflowinterface.SensorFlow;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SensorFlowFactory2 implements Provider {
    @Override
    public final Object get() {
        return (SensorFlow) Preconditions.checkNotNullFromProvides(new SensorFlowImpl());
    }

}
