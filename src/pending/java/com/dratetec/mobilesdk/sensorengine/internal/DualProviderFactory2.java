package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class DualProviderFactory2 implements wr2 {
    public final Provider provider;
    public final Provider provider2;

    public DualProviderFactory2(Provider provider, Provider provider2) {
        this.provider = provider;
        this.provider2 = provider2;
    }

    @Override
    public Object get() {
        // Both dependencies are resolved on each get, and a fresh DrivingSensorSetFactory is
        // returned. A wrong type throws ClassCastException.
        SensorSetDependency dependency = (SensorSetDependency) provider.get();
        ConfigurationProvider configurationProvider = (ConfigurationProvider) provider2.get();
        return new DrivingSensorSetFactory(dependency, configurationProvider);
    }
}
