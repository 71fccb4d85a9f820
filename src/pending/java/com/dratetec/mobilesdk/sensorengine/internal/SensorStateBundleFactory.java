package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a new SensorStateBundle on each get from its three providers.
 */
public final class SensorStateBundleFactory implements ProviderFactory2 {
    public final Provider coroutineActionProvider;
    public final Provider tickFilePurgerProvider;
    public final Provider stateSourceProvider;

    public SensorStateBundleFactory(Provider coroutineActionProvider, Provider tickFilePurgerProvider) {
        this.coroutineActionProvider = coroutineActionProvider;
        this.tickFilePurgerProvider = tickFilePurgerProvider;
        // The state source is fixed to StateHolder.factory, so only two providers are passed in.
        this.stateSourceProvider = StateHolder.factory;
    }

    @Override
    public final Object get() {
        return new SensorStateBundle((CoroutineAction) this.coroutineActionProvider.get(), (TickFilePurger) this.tickFilePurgerProvider.get(), (StateSource) this.stateSourceProvider.get());
    }

}
