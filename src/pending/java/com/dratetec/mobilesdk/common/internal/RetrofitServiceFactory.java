package com.dratetec.mobilesdk.common.internal;

import javax.inject.Provider;

import retrofit2.Retrofit;

import unnamed.nz6;
import unnamed.ProviderFactory2;

/**
 * Factory for {@link DriverProfileApi} instances.
 */
public final class RetrofitServiceFactory implements ProviderFactory2 {

    private final Provider<Retrofit> retrofitProvider;

    public RetrofitServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public DriverProfileApi get() {
        // Retrofit is requested from the provider on every call and then handed to createService.
        return createService(retrofitProvider.get());
    }

    public static RetrofitServiceFactory create(Provider<Retrofit> retrofitProvider) {
        return new RetrofitServiceFactory(retrofitProvider);
    }

    public static DriverProfileApi createService(Retrofit retrofit) {
        // Delegates to DriverServiceModule.provideDriverApi and returns its result through nz6.d.
        return nz6.d(DriverServiceModule.INSTANCE.provideDriverApi(retrofit));
    }
}
