/*
 * Creates a DriverProfileApi from a Retrofit supplied by the injected provider; only the static
 * createService chooses the module method that builds it, and get simply feeds it the current
 * Retrofit.
 */
package com.dratetec.mobilesdk.common.internal;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Factory for {@link DriverProfileApi} instances.
 */
public final class RetrofitServiceFactory implements Factory {

    private final Provider<Retrofit> retrofitProvider;

    public RetrofitServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public DriverProfileApi get() {
        // Nothing is cached here: each get reads the provider and asks the module again.
        return createService(retrofitProvider.get());
    }

    public static RetrofitServiceFactory create(Provider<Retrofit> retrofitProvider) {
        return new RetrofitServiceFactory(retrofitProvider);
    }

    public static DriverProfileApi createService(Retrofit retrofit) {
        // Delegates to DriverServiceModule.provideDriverApi and returns its result through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(DriverServiceModule.INSTANCE.provideDriverApi(retrofit));
    }
}
