/*
 * Builds a new EventDataMapper on each get call from the wrapped provider's value, cast to
 * ClockSource; no mapper is cached.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class EventDataMapperFactory implements Provider {
    public final Provider provider;

    public EventDataMapperFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new EventDataMapper((ClockSource) this.provider.get());
    }
}
