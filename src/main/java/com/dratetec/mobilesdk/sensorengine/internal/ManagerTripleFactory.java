/*
 * Dagger factory that builds a new StateChangeHandler2 on each get() call from three providers: a
 * CoroutineScope, a ModeStateHolder and a StateChanger.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;

public final class ManagerTripleFactory implements Factory {
    public final Provider scopeProvider;
    public final Provider modeStateHolderProvider;
    public final Provider stateChangerProvider;

    public ManagerTripleFactory(Provider scopeProvider, Provider modeStateHolderProvider, Provider stateChangerProvider) {
        this.scopeProvider = scopeProvider;
        this.modeStateHolderProvider = modeStateHolderProvider;
        this.stateChangerProvider = stateChangerProvider;
    }

    @Override
    public final Object get() {
        // The providers are read in constructor-argument order. Because the fields are raw
        // Provider, a provider that supplies the wrong type fails here with ClassCastException.
        CoroutineScope coroutineScope = (CoroutineScope) this.scopeProvider.get();
        ModeStateHolder modeStateHolder = (ModeStateHolder) this.modeStateHolderProvider.get();
        return new StateChangeHandler2(coroutineScope, modeStateHolder, (StateChanger) this.stateChangerProvider.get());
    }
}
