/*
 * Creates a new RecognitionIntervalProvider on each get call, passing the SamplingFlowSource and
 * SensorAvailability fetched from the two stored providers at that time.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class RecognitionIntervalProviderFactory implements Provider {
    public final Provider samplingFlowSourceProvider;
    public final Provider sensorAvailabilityProvider;

    @Override
    public final Object get() {
        // Both values are fetched fresh on every call, so whether they are shared depends on the
        // wrapped providers; a value of the wrong type fails at its cast.
        SamplingFlowSource samplingFlowSource = (SamplingFlowSource) samplingFlowSourceProvider.get();
        SensorAvailability sensorAvailability = (SensorAvailability) sensorAvailabilityProvider.get();
        return new RecognitionIntervalProvider(samplingFlowSource, sensorAvailability);
    }

    public RecognitionIntervalProviderFactory(Provider samplingFlowSourceProvider, Provider sensorAvailabilityProvider) {
        this.samplingFlowSourceProvider = samplingFlowSourceProvider;
        this.sensorAvailabilityProvider = sensorAvailabilityProvider;
    }
}
