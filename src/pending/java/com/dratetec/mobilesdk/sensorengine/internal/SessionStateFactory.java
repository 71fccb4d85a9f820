package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.PersistenceScope;
import unnamed.ProviderFactory2;

public final class SessionStateFactory implements ProviderFactory2 {

    public final Provider writerProvider;
    public final Provider scopeProvider;

    /**
     * Providers arrive as persistence writer first, then persistence scope.
     */
    public SessionStateFactory(Provider provider, Provider provider2) {
        this.writerProvider = provider;
        this.scopeProvider = provider2;
    }

    @Override
    public final Object get() {
        // Each get resolves both providers and builds a new PersistedDataHandler.
        PersistenceWriter writer = (PersistenceWriter) this.writerProvider.get();
        PersistenceScope scope = (PersistenceScope) this.scopeProvider.get();
        return new PersistedDataHandler(writer, scope);
    }
}
