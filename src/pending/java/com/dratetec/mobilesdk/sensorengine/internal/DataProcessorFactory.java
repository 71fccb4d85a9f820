package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a new StateMachine from the signal and settings providers on each get().
 */
public final class DataProcessorFactory implements ProviderFactory2 {
    public final Provider signalProvider;
    public final Provider settingsProvider;

    public DataProcessorFactory(Provider signalProvider, Provider settingsProvider) {
        this.signalProvider = signalProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        // The casts throw ClassCastException if a provider yields another type.
        return new StateMachine((SignalSource)this.signalProvider.get(),
                (ConfigurationProvider)this.settingsProvider.get());
    }
}
