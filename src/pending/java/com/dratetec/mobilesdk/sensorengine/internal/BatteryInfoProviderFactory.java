package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a new BatteryInfoProvider on every get(), using the IntentFactory fetched at that call.
 */
public final class BatteryInfoProviderFactory implements ProviderFactory2 {
    public final Provider intentFactoryProvider;

    @Override
    public final Object get() {
        IntentFactory intentFactory = (IntentFactory) intentFactoryProvider.get();
        return new BatteryInfoProvider(intentFactory);
    }

    public BatteryInfoProviderFactory(Provider intentFactoryProvider) {
        this.intentFactoryProvider = intentFactoryProvider;
    }
}
