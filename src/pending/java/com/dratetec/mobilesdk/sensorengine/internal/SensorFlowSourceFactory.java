package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class SensorFlowSourceFactory implements ProviderFactory2 {
    public final Provider activityRecognitionResultMapperProvider;

    /**
     * The mapper provider is always the shared ActivityRecognitionResultMapperFactoryHolder
     * instance rather than an injected one, so every factory uses the same source.
     */
    public SensorFlowSourceFactory() {
        ActivityRecognitionResultMapperFactory mapperFactory = ActivityRecognitionResultMapperFactoryHolder.instance;
        this.activityRecognitionResultMapperProvider = mapperFactory;
    }

    @Override
    public final Object get() {
        ActivityRecognitionResultMapper activityRecognitionResultMapper = (ActivityRecognitionResultMapper) this.activityRecognitionResultMapperProvider.get();
        return new SensorFlowSource(activityRecognitionResultMapper);
    }
}
