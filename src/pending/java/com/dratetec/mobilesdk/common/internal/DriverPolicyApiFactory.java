package com.dratetec.mobilesdk.common.internal;

import javax.inject.Provider;

import retrofit2.Retrofit;

import unnamed.nz6;
import unnamed.ProviderFactory2;

/**
 * Factory for {@link DriverPolicyApi} instances.
 */
public final class DriverPolicyApiFactory implements ProviderFactory2 {

    private final Provider<Retrofit> retrofitProvider;

    public DriverPolicyApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public DriverPolicyApi get() {
        // Asks the provider for Retrofit on each call, so the service is built again every time.
        return createService(retrofitProvider.get());
    }

    public static DriverPolicyApiFactory create(Provider<Retrofit> retrofitProvider) {
        return new DriverPolicyApiFactory(retrofitProvider);
    }

    public static DriverPolicyApi createService(Retrofit retrofit) {
        // The module method used is provideTripApi, and its result passes through nz6.d.
        return nz6.d(DriverServiceModule.INSTANCE.provideTripApi(retrofit));
    }
}
