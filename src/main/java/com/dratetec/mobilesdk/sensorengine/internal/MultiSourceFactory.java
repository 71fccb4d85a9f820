/*
 * Builds a new AuxiliaryPhoneImpactTupleEmitter on each get call. The three providers are read at
 * that moment and cast to SuspendableTask2, ClockSource and TupleHandler in constructor order, so
 * swapped providers fail with ClassCastException when get runs, not at construction.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class MultiSourceFactory implements Provider {
    public final Provider stateProvider;
    public final Provider timerProvider;
    public final Provider contextProvider;

    public MultiSourceFactory(Provider stateProvider,
                              Provider timerProvider,
                              Provider contextProvider) {
        this.stateProvider = stateProvider;
        this.timerProvider = timerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new AuxiliaryPhoneImpactTupleEmitter(
                (SuspendableTask2) stateProvider.get(),
                (ClockSource) timerProvider.get(),
                (TupleHandler) contextProvider.get()
        );
    }
}
