package com.dratetec.mobilesdk.sensorengine.internal;

import com.talvario.sdk.sensorflow.SensorFlowImpl;
import com.talvario.sdk.sensorflowinterface.SensorFlow;

import unnamed.ProviderFactory2;
import unnamed.nz6;

/**
 * Creates a new SensorFlowImpl on every get, exposed as SensorFlow.
 */
public final class SensorFlowFactory2 implements ProviderFactory2 {
    @Override
    public final Object get() {
        return (SensorFlow) nz6.d(new SensorFlowImpl());
    }

}
