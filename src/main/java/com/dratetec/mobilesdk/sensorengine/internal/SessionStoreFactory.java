/*
 * Provider that builds a SensorCollectorStarter from a CollectorRegistry, a sensor flow wrapper
 * provider and a DataFlowProvider.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class SessionStoreFactory implements Provider {
    public final Provider collectorRegistryProvider;
    public final Provider dataFlowProvider;
    public final Provider sensorFlowWrapperProvider;

    /**
     * The second argument is stored as the sensor flow wrapper provider and the third as the data
     * flow provider, so callers must pass them in that order.
     */
    public SessionStoreFactory(Provider provider, Provider provider2, Provider provider3) {
        this.collectorRegistryProvider = provider;
        this.sensorFlowWrapperProvider = provider2;
        this.dataFlowProvider = provider3;
    }

    @Override
    public final Object get() {
        CollectorRegistry collectorRegistry = (CollectorRegistry) this.collectorRegistryProvider.get();
        // This provider is handed over unresolved, so SensorCollectorStarter calls get on it
        // itself; the other two are resolved here.
        Provider provider = this.sensorFlowWrapperProvider;
        DataFlowProvider dataFlowProvider = (DataFlowProvider) this.dataFlowProvider.get();
        return new SensorCollectorStarter(collectorRegistry, provider, dataFlowProvider);
    }
}
