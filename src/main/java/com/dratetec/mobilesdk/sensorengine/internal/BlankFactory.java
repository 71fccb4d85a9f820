/*
 * Provider that builds a new SensorDescriptorList on every get() call and has no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class BlankFactory implements Provider {
    @Override
    public final Object get() {
        return new SensorDescriptorList();
    }
}
