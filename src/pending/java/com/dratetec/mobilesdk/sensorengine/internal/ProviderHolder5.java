package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

/**
 * Holds the provider passed in at construction
 */
public final class ProviderHolder5 {

    public final Provider provider;

    /**
     * Takes a DependencyProvider but stores it only as a plain Provider.
     */
    public ProviderHolder5(DependencyProvider provider) {
        this.provider = provider;
    }
}
