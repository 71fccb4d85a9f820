package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import unnamed.wr2;

public final class TrackingStateFactory implements wr2 {
    public final Provider sensorProvider;
    public final Provider dataFlowProvider;
    public final Provider dependencyProvider;

    public TrackingStateFactory(
            wr2 sensorProvider,
            Provider secondProvider
    ) {
        this.sensorProvider = sensorProvider;
        this.dataFlowProvider = secondProvider;
        // The third dependency is always RtHolder.instance rather than a constructor argument.
        DefaultHbProvider defaultHbProvider = RtHolder.instance;
        this.dependencyProvider = defaultHbProvider;
    }

    /**
     * Each call builds a new TrackingStateImpl. The casts to SdkConfiguration, DataFlowProvider
     * and Enablable throw if a provider supplies another type.
     */
    @Override
    public final Object get() {
        return new TrackingStateImpl(
                (SdkConfiguration) sensorProvider.get(),
                (DataFlowProvider) dataFlowProvider.get(),
                (Enablable) dependencyProvider.get()
        );
    }
}
