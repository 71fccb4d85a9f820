/*
 * Provider that builds a new EventBatcher on each get() call from three injected providers.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class ThreeDependencyFactory implements Provider {
    public final Provider provider;
    public final Provider processDisplayName;
    public final Provider processExecutor;

    public ThreeDependencyFactory(Provider provider, Provider provider2, Provider provider3) {
        this.provider = provider;
        this.processDisplayName = provider2;
        this.processExecutor = provider3;
    }

    @Override
    public final Object get() {
        // By position, the providers must yield a PeriodicTicker, a MetricsSink and a
        // RawTimesMapper; go by these casts rather than the field names.
        return new EventBatcher((PeriodicTicker) this.provider.get(), (MetricsSink) this.processDisplayName.get(), (RawTimesMapper) this.processExecutor.get());
    }
}
