package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ki1;
import unnamed.wr2;

public final class ProviderFactory4 implements wr2 {
    public final Provider provider;

    public ProviderFactory4(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        // Every get builds a new WakeupController around the scope requested at that moment.
        ki1 scope = (ki1) provider.get();
        return new WakeupController(scope);
    }
}
