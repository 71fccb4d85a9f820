package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class ConfigPairFactory implements wr2 {
    public final Provider firstProvider;
    public final Provider secondProvider;

    public ConfigPairFactory(Provider provider, Provider provider2) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    @Override
    public final Object get() {
        // Both providers must yield a StateChanger; the order sets each one's position in
        // ModeStateFactory.
        Object obj = this.firstProvider.get();
        StateChanger stateChanger = (StateChanger) obj;
        Object obj2 = this.secondProvider.get();
        return new ModeStateFactory(stateChanger, (StateChanger) obj2);
    }
}
