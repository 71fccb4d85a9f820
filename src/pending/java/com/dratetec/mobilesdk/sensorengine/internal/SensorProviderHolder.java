/*
 * Stores the shared SourceFactory from SourceHolder.provider as its provider, reading it once at
 * construction.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class SensorProviderHolder {

    public final Provider sourceProvider;

    public SensorProviderHolder() {
        SourceFactory source = SourceHolder.provider;
        this.sourceProvider = source;
    }

}
