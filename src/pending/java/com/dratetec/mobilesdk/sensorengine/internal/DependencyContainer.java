/*
 * Holds the mapper provider taken from the shared ProviderHolder.instance at construction.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class DependencyContainer {
    public final Provider mapperProvider;
    public DependencyContainer() {
        this.mapperProvider = ProviderHolder.instance;
    }

}
