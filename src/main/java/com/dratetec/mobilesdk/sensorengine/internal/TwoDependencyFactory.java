/*
 * Dagger factory that creates a RecognitionFlowFactory on each get from a sampling flow source and
 * an activity type mapper. Each is resolved afresh from its provider on every call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TwoDependencyFactory implements Factory {
    public final Provider samplingFlowSourceProvider;
    public final Provider activityTypeMapperProvider;

    public TwoDependencyFactory(Provider samplingFlowSourceProvider, Provider activityTypeMapperProvider) {
        this.samplingFlowSourceProvider = samplingFlowSourceProvider;
        this.activityTypeMapperProvider = activityTypeMapperProvider;
    }

    @Override
    public final Object get() {
        return new RecognitionFlowFactory(
                (SamplingFlowSource) samplingFlowSourceProvider.get(),
                (ActivityTypeMapper) activityTypeMapperProvider.get()
        );
    }
}
