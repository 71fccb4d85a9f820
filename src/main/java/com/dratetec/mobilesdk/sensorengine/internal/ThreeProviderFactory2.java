/*
 * Dagger factory that creates a new ConfigFlowUseCase on every get() call from a WifiDataSource, a
 * ClockSource and a ModeStateHolder, read from the first, second and third providers in that
 * order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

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
        // The casts fix what each raw provider must supply, and a mismatch surfaces as
        // ClassCastException only when get() runs.
        WifiDataSource wifiDataSource = (WifiDataSource) this.firstProvider.get();
        ClockSource clockSource = (ClockSource) this.secondProvider.get();
        return new ConfigFlowUseCase(wifiDataSource, clockSource, (ModeStateHolder) this.thirdProvider.get());
    }
}
