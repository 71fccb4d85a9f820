package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class EventDataMapperFactory implements ProviderFactory2 {
    public final Provider provider;

    public EventDataMapperFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new EventDataMapper((ClockSource) this.provider.get());
    }
}
