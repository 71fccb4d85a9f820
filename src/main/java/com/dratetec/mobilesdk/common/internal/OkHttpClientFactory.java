/*
 * Obtains the OkHttpClient for the graph from TrueMotionCore: get resolves the core through its
 * provider, and the static provideOkHttpClient hands it to CoreProvidersModule, so a caller
 * holding a core can skip the provider.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class OkHttpClientFactory implements Factory {

    private final Provider<TrueMotionCore> coreProvider;

    public OkHttpClientFactory(Provider<TrueMotionCore> coreProvider) {
        this.coreProvider = coreProvider;
    }

    @Override
    public OkHttpClient get() {
        // The core is resolved per call, so the client is built from the core bound at request
        // time rather than when this factory was made.
        return provideOkHttpClient(coreProvider.get());
    }

    public static OkHttpClientFactory create(Provider<TrueMotionCore> coreProvider) {
        return new OkHttpClientFactory(coreProvider);
    }

    public static OkHttpClient provideOkHttpClient(TrueMotionCore core) {
        // Delegates to CoreProvidersModule.instance.provideOkHttpClient; the result passes through
        // Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(CoreProvidersModule.INSTANCE.provideOkHttpClient(core));
    }
}
