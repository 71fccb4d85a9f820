package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class ServiceFactory implements ProviderFactory2 {
    public final Provider manager;
    public final Provider monitor;
    public final Provider bridgeKey;

    /**
     * Arguments map by position to PollingDataSource, TimeProvider and ClockSource.
     */
    public ServiceFactory(Provider provider, Provider provider2, Provider provider3) {
        this.manager = provider;
        this.monitor = provider2;
        this.bridgeKey = provider3;
    }

    @Override
    public final Object get() {
        // Each call builds a new PhoneDataFlowFactory.
        return new PhoneDataFlowFactory((PollingDataSource) this.manager.get(), (TimeProvider) this.monitor.get(), (ClockSource) this.bridgeKey.get());
    }
}
