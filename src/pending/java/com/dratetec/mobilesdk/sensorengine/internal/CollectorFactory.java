package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class CollectorFactory implements ProviderFactory2 {

    public final Provider sensorFlowFactoryProvider;
    public final Provider sensorEventMapperProvider;

    public final Provider timeProviderProvider;

    /**
     * Takes the sensor flow factory provider first, then the time provider.
     */
    public CollectorFactory(Provider provider, Provider provider2) {
        // The event mapper provider is fixed to ModelHolder.INSTANCE rather than injected, which
        // is why only two providers are passed in.
        SensorEventMapperFactory sensorEventMapperFactory = ModelHolder.INSTANCE;
        this.sensorFlowFactoryProvider = provider;
        this.sensorEventMapperProvider = sensorEventMapperFactory;
        this.timeProviderProvider = provider2;
    }

    @Override
    public final Object get() {
        // Every get resolves all three providers again and builds a new adapter.
        SensorFlowFactory sensorFlowFactory = (SensorFlowFactory) this.sensorFlowFactoryProvider.get();
        SensorEventMapper2 sensorEventMapper2 = (SensorEventMapper2) this.sensorEventMapperProvider.get();
        TimeProvider timeProvider = (TimeProvider) this.timeProviderProvider.get();
        return new SensorEventAdapter(sensorFlowFactory, sensorEventMapper2, timeProvider);
    }
}
