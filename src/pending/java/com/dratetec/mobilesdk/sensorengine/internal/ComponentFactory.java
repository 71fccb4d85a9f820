package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class ComponentFactory implements wr2 {
    public final Provider provider;
    public final Provider provider2;

    /**
     * The second argument is typed ActivityTypeMapperProvider, but it is stored and used only as a
     * plain Provider.
     */
    public ComponentFactory(Provider provider, ActivityTypeMapperProvider provider2) {
        this.provider = provider;
        this.provider2 = provider2;
    }

    @Override
    public Object get() {
        SamplingFlowSource flowSource = (SamplingFlowSource) provider.get();
        // The mapper is resolved on every get, and each call returns a new flow factory.
        ActivityTypeMapper mapper = (ActivityTypeMapper) provider2.get();
        return new PackagedActivityRecognitionFlowFactory(flowSource, mapper);
    }
}
