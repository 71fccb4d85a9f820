/*
 * Provider that returns a new SensorEventMapper2 on every get() call and has no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class NoArgFactory implements Provider {
    @Override
    public final Object get() {
        return new SensorEventMapper2();
    }
}
