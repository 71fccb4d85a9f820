/*
 * Dagger factory that builds a new WakeupController on each get call. It uses the CoroutineScope
 * resolved from its one provider.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;

public final class ProviderFactory4 implements Factory {
    public final Provider provider;

    public ProviderFactory4(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        CoroutineScope scope = (CoroutineScope) provider.get();
        return new WakeupController(scope);
    }
}
