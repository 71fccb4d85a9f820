/*
 * Dagger factory that wires SDK configuration, a Pablo recorder factory, a stream writer factory
 * and a coroutine scope into a PabloCollectorFlow.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;

/**
 * Creates a new PabloCollectorFlow per get(); all four dependencies, including the CoroutineScope scope, are
 * resolved at that moment.
 */
public final class SessionFactory4 implements Factory {
    public final Provider sdkConfigurationProvider;
    public final Provider pabloRecorderFactoryProvider;
    public final Provider streamWriterFactoryProvider;
    public final Provider scopeProvider;

    /**
     * sdkConfigurationProvider arrives as a Dagger Factory, which is a Provider, and is stored
     * unchanged.
     */
    public SessionFactory4(Factory sdkConfigurationProvider, Provider pabloRecorderFactoryProvider, Provider streamWriterFactoryProvider, Provider scopeProvider) {
        this.sdkConfigurationProvider = sdkConfigurationProvider;
        this.pabloRecorderFactoryProvider = pabloRecorderFactoryProvider;
        this.streamWriterFactoryProvider = streamWriterFactoryProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final Object get() {
        // Arguments are resolved in constructor order. A provider that yields the wrong type fails
        // with ClassCastException before the flow is built, and by then the earlier providers have
        // already been called.
        return new PabloCollectorFlow(
                (SdkConfiguration) sdkConfigurationProvider.get(),
                (PabloRecorderFactory) pabloRecorderFactoryProvider.get(),
                (StreamWriterFactory) streamWriterFactoryProvider.get(),
                (CoroutineScope) scopeProvider.get()
        );
    }
}
