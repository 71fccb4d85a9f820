package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ki1;

public final class TupleSinkProcessorFactory implements ProviderFactory2 {
    public final Provider scopeProvider;
    public final Provider tupleHandlerProvider;

    /**
     * The first argument supplies the TupleHandler and the second the ki1 scope; the fields are
     * declared in the opposite order.
     */
    public TupleSinkProcessorFactory(Provider provider, Provider provider2) {
        this.tupleHandlerProvider = provider;
        this.scopeProvider = provider2;
    }

    @Override
    public final Object get() {
        TupleHandler tupleHandler = (TupleHandler) this.tupleHandlerProvider.get();
        ki1 scope = (ki1) this.scopeProvider.get();
        return new TupleSinkProcessor(tupleHandler, scope);
    }
}
