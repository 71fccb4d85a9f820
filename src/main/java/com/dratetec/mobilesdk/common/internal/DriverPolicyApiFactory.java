/*
 * Turns an injected Retrofit into a DriverPolicyApi; get reads the provider on demand and
 * createService does the conversion, so a caller already holding a Retrofit can use createService
 * directly.
 */
package com.dratetec.mobilesdk.common.internal;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Factory for {@link DriverPolicyApi} instances.
 */
public final class DriverPolicyApiFactory implements Factory {

    private final Provider<Retrofit> retrofitProvider;

    public DriverPolicyApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public DriverPolicyApi get() {
        // Retrofit is taken from the provider only at request time, so constructing this factory
        // never touches Retrofit.
        return createService(retrofitProvider.get());
    }

    public static DriverPolicyApiFactory create(Provider<Retrofit> retrofitProvider) {
        return new DriverPolicyApiFactory(retrofitProvider);
    }

    public static DriverPolicyApi createService(Retrofit retrofit) {
        // The module method used is provideTripApi, and its result passes through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(DriverServiceModule.INSTANCE.provideTripApi(retrofit));
    }
}
