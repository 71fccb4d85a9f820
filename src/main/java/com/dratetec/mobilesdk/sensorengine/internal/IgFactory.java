/*
 * Dagger factory that, on each get call, builds a new FilterEngineGsonHolder from the ClockSource
 * its provider returns.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class IgFactory implements Factory {

    public final Provider clockProvider;

    public IgFactory(Provider clockProvider) {
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        ClockSource clock = (ClockSource) this.clockProvider.get();
        return new FilterEngineGsonHolder(clock);
    }
}
