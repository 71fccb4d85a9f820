package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class DiagnosticsEventSinkFactory implements ProviderFactory2 {
    public final Provider filterEngineProvider;

    public DiagnosticsEventSinkFactory(Provider provider) {
        this.filterEngineProvider = provider;
    }

    /**
     * Resolves the filter engine on every call, so each get() builds a new DiagnosticsEventSink
     * around it.
     */
    @Override
    public final Object get() {
        FilterEngine filterEngine = (FilterEngine) this.filterEngineProvider.get();
        return new DiagnosticsEventSink(filterEngine);
    }
}
