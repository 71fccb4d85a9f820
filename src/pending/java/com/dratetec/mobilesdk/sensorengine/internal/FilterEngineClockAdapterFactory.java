/*
 * Supplies FilterEngineClockAdapter objects through the javax.inject Provider interface, each
 * wrapping the FilterEngine that the injected provider yields when get() runs.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class FilterEngineClockAdapterFactory implements Provider {
    public final Provider filterEngineProvider;

    public FilterEngineClockAdapterFactory(Provider provider) {
        this.filterEngineProvider = provider;
    }

    /**
     * Builds a new FilterEngineClockAdapter on every call, around the provider's current
     * FilterEngine.
     */
    @Override
    public final Object get() {
        // The raw provider must return a FilterEngine, or this cast throws ClassCastException.
        FilterEngine filterEngine = (FilterEngine) this.filterEngineProvider.get();
        return new FilterEngineClockAdapter(filterEngine);
    }
}
