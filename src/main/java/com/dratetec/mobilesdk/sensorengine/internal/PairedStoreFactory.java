/*
 * Dagger factory that builds a new TupleDispatcher on each get call. It resolves a FilterEngine2
 * from the first provider and a TupleFormatter from the second, in that order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PairedStoreFactory implements Factory {
    public final Provider provider;
    public final Provider provider2;

    public PairedStoreFactory(Provider provider, Provider provider2) {
        this.provider = provider;
        this.provider2 = provider2;
    }

    @Override
    public Object get() {
        FilterEngine2 filterEngine = (FilterEngine2) provider.get();
        TupleFormatter formatter = (TupleFormatter) provider2.get();
        return new TupleDispatcher(filterEngine, formatter);
    }
}
