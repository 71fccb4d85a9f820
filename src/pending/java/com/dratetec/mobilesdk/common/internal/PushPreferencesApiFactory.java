package com.dratetec.mobilesdk.common.internal;

import javax.inject.Provider;

import retrofit2.Retrofit;

import unnamed.nz6;
import unnamed.ProviderFactory2;

/**
 * Factory for {@link PushPreferencesApi} instances.
 */
public final class PushPreferencesApiFactory implements ProviderFactory2 {

    private final Provider<Retrofit> retrofitProvider;

    public PushPreferencesApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PushPreferencesApi get() {
        // Retrofit is pulled from the provider on every call; no service instance is kept between
        // calls.
        return createService(retrofitProvider.get());
    }

    public static PushPreferencesApiFactory create(Provider<Retrofit> retrofitProvider) {
        return new PushPreferencesApiFactory(retrofitProvider);
    }

    public static PushPreferencesApi createService(Retrofit retrofit) {
        // Built by DriverServiceModule.provideProfileApi, with the result passed through nz6.d.
        return nz6.d(DriverServiceModule.INSTANCE.provideProfileApi(retrofit));
    }
}
