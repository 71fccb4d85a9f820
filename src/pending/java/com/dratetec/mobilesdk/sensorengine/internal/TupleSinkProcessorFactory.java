package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class TupleSinkProcessorFactory implements Provider {
    public final Provider scopeProvider;
    public final Provider tupleHandlerProvider;

    /**
     * The first argument supplies the TupleHandler and the second the CoroutineScope scope; the fields are
     * declared in the opposite order.
     */
    public TupleSinkProcessorFactory(Provider provider, Provider provider2) {
        this.tupleHandlerProvider = provider;
        this.scopeProvider = provider2;
    }

    @Override
    public final Object get() {
        TupleHandler tupleHandler = (TupleHandler) this.tupleHandlerProvider.get();
        CoroutineScope scope = (CoroutineScope) this.scopeProvider.get();
        return new TupleSinkProcessor(tupleHandler, scope);
    }
}
