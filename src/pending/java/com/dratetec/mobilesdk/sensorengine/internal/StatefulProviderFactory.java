package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class StatefulProviderFactory implements ProviderFactory2 {
    public final Provider mainDependency;
    public final Provider trackingConfig;
    public final Provider systemProvider;

    /**
     * Only two providers are injected; the mapper always comes from ModelHolder.INSTANCE.
     */
    public StatefulProviderFactory(Provider provider, Provider provider2) {
        this.mainDependency = provider;
        this.trackingConfig = ModelHolder.INSTANCE;
        this.systemProvider = provider2;
    }

    @Override
    public final Object get() {
        // Argument order is SensorFlowFactory, SensorEventMapper2, TimeProvider; each call builds
        // a new processor.
        return new SensorEventProcessor((SensorFlowFactory) this.mainDependency.get(), (SensorEventMapper2) this.trackingConfig.get(), (TimeProvider) this.systemProvider.get());
    }
}
