/*
 * Holds SensorStateHolder.instance as its Provider, read once when the holder is constructed.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class EmptyProviderHolder {
    public final Provider provider;

    public EmptyProviderHolder() {
        EmptyProviderFactory provider = SensorStateHolder.instance;
        this.provider = provider;
    }
}
