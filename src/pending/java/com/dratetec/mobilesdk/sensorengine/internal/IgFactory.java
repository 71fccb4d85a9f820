package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class IgFactory implements wr2 {

    public final Provider clockProvider;

    public IgFactory(Provider clockProvider) {
        this.clockProvider = clockProvider;
    }

    /**
     * Each call builds a new FilterEngineGsonHolder around the clock the provider currently
     * supplies.
     */
    @Override
    public final Object get() {
        ClockSource clock = (ClockSource) this.clockProvider.get();
        return new FilterEngineGsonHolder(clock);
    }
}
