/*
 * Provider that creates a new DiagnosticsEventSink on each get() call, wrapping the FilterEngine2
 * that its injected provider returns at that moment.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class DiagnosticsEventSinkFactory implements Provider {
    public final Provider filterEngineProvider;

    public DiagnosticsEventSinkFactory(Provider provider) {
        this.filterEngineProvider = provider;
    }

    @Override
    public final Object get() {
        FilterEngine2 filterEngine = (FilterEngine2) this.filterEngineProvider.get();
        return new DiagnosticsEventSink(filterEngine);
    }
}
