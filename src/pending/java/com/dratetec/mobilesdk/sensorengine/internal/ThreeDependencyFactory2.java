package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class ThreeDependencyFactory2 implements ProviderFactory2 {
    public final Provider sensorFlowFactoryProvider;
    public final Provider sensorEventMapperProvider;
    public final Provider timeProviderProvider;

    /**
     * Only two providers are injected, and the event mapper always comes from
     * ModelHolder.INSTANCE. The second argument supplies the TimeProvider, not the mapper.
     */
    public ThreeDependencyFactory2(Provider provider, Provider provider2) {
        NoArgFactory noArgFactory = ModelHolder.INSTANCE;
        this.sensorFlowFactoryProvider = provider;
        this.sensorEventMapperProvider = noArgFactory;
        this.timeProviderProvider = provider2;
    }

    @Override
    public final Object get() {
        SensorFlowFactory sensorFlowFactory = (SensorFlowFactory) this.sensorFlowFactoryProvider.get();
        SensorEventMapper2 sensorEventMapper2 = (SensorEventMapper2) this.sensorEventMapperProvider.get();
        TimeProvider timeProvider = (TimeProvider) this.timeProviderProvider.get();
        return new SensorDataCollector(sensorFlowFactory, sensorEventMapper2, timeProvider);
    }
}
