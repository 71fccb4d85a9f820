/*
 * Derives a PushPreferencesApi from an injected Retrofit; get pulls the Retrofit on demand and
 * createService performs the module call, so a caller already holding a Retrofit can call
 * createService directly.
 */
package com.dratetec.mobilesdk.common.internal;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Factory for {@link PushPreferencesApi} instances.
 */
public final class PushPreferencesApiFactory implements Factory {

    private final Provider<Retrofit> retrofitProvider;

    public PushPreferencesApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PushPreferencesApi get() {
        // Retrofit is fetched per request, so a provider that returns a different Retrofit each
        // time yields a PushPreferencesApi built from that one.
        return createService(retrofitProvider.get());
    }

    public static PushPreferencesApiFactory create(Provider<Retrofit> retrofitProvider) {
        return new PushPreferencesApiFactory(retrofitProvider);
    }

    public static PushPreferencesApi createService(Retrofit retrofit) {
        // Built by DriverServiceModule.provideProfileApi, with the result passed through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(DriverServiceModule.INSTANCE.provideProfileApi(retrofit));
    }
}
