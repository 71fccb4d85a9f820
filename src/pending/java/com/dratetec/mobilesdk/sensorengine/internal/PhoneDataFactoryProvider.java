package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class PhoneDataFactoryProvider implements ProviderFactory2 {
    /**
     * Stateless; every get() builds a new PhoneDataFactory.
     */
    @Override
    public final Object get() {
        return new PhoneDataFactory();
    }
}
