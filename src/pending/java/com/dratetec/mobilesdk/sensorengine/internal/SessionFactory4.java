package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import unnamed.ki1;
import unnamed.wr2;

/**
 * Creates a new PabloCollectorFlow per get(); all four dependencies, including the ki1 scope, are
 * resolved at that moment.
 */
public final class SessionFactory4 implements wr2 {
    public final Provider sdkConfigurationProvider;
    public final Provider pabloRecorderFactoryProvider;
    public final Provider streamWriterFactoryProvider;
    public final Provider scopeProvider;

    public SessionFactory4(wr2 sdkConfigurationProvider, Provider pabloRecorderFactoryProvider, Provider streamWriterFactoryProvider, Provider scopeProvider) {
        this.sdkConfigurationProvider = sdkConfigurationProvider;
        this.pabloRecorderFactoryProvider = pabloRecorderFactoryProvider;
        this.streamWriterFactoryProvider = streamWriterFactoryProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final Object get() {
        // Argument order: SDK configuration, recorder factory, stream writer factory, scope.
        return new PabloCollectorFlow(
                (SdkConfiguration) sdkConfigurationProvider.get(),
                (PabloRecorderFactory) pabloRecorderFactoryProvider.get(),
                (StreamWriterFactory) streamWriterFactoryProvider.get(),
                (ki1) scopeProvider.get()
        );
    }
}
