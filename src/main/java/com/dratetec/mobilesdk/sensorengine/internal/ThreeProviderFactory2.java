package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get() builds a new ConfigFlowUseCase from three providers, read in constructor order.
 */
public final class ThreeProviderFactory2 implements Factory {
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;

    public ThreeProviderFactory2(Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public final Object get() {
        // A provider yielding the wrong type fails at its cast; arguments keep this order.
        Object obj = this.firstProvider.get();
        WifiDataSource wifiDataSource = (WifiDataSource) obj;
        Object obj2 = this.secondProvider.get();
        ClockSource clockSource = (ClockSource) obj2;
        Object obj3 = this.thirdProvider.get();
        return new ConfigFlowUseCase(wifiDataSource, clockSource, (ModeStateHolder) obj3);
    }
}
