package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import unnamed.nz6;
import unnamed.ProviderFactory2;

/**
 * Supplies the OkHttpClient obtained from TrueMotionCore through CoreProvidersModule.
 */
public final class OkHttpClientFactory implements ProviderFactory2 {

    private final Provider<TrueMotionCore> coreProvider;

    public OkHttpClientFactory(Provider<TrueMotionCore> coreProvider) {
        this.coreProvider = coreProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(coreProvider.get());
    }

    public static OkHttpClientFactory create(Provider<TrueMotionCore> coreProvider) {
        return new OkHttpClientFactory(coreProvider);
    }

    public static OkHttpClient provideOkHttpClient(TrueMotionCore core) {
        // Delegates to CoreProvidersModule.instance.provideOkHttpClient; the result passes through
        // nz6.d.
        return nz6.d(CoreProvidersModule.instance.provideOkHttpClient(core));
    }
}
