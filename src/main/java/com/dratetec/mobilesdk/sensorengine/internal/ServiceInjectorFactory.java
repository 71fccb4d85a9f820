/*
 * Builds a new LocationFlowProvider on each get call from a TimestampResolver, a ConfigFlowSource
 * and a TimeProvider. Each is taken from its injected provider at that moment and cast, so every
 * provider must yield the matching type.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class ServiceInjectorFactory implements Provider {
    public final Provider dataProvider;
    public final Provider analysisProvider;
    public final Provider timeProvider;

    public ServiceInjectorFactory(Provider dataProvider, Provider analysisProvider, Provider timeProvider) {
        this.dataProvider = dataProvider;
        this.analysisProvider = analysisProvider;
        this.timeProvider = timeProvider;
    }

    @Override
    public final Object get() {
        return new LocationFlowProvider((TimestampResolver)dataProvider.get(),
                (ConfigFlowSource)this.analysisProvider.get(), (TimeProvider)this.timeProvider.get());
    }
}
