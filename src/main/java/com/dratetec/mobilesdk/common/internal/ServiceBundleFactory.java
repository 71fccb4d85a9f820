/*
 * Assembles a DriverProfileRepository2 from seven injected collaborators: a DriverProfileApi, a
 * DriverProfileDao, a VehicleDao, an AuthenticationManager, a TrueMotionCoreConfiguration, a
 * BitmapEncoder and CoroutineDispatchers. get resolves each provider and passes the values to
 * newInstance, which calls the constructor directly, so no module method or null check sits
 * between the providers and the repository.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.BitmapEncoder;
import unnamed.CoroutineDispatchers;
import dagger.internal.Factory;

/**
 * Factory for {@link DriverProfileRepository2} instances.
 */
public final class ServiceBundleFactory implements Factory {

    /**
     * Supplies the DriverProfileApi passed as the repository's first constructor argument.
     */
    private final Provider<DriverProfileApi> serviceProvider;

    private final Provider<DriverProfileDao> dataProvider;

    private final Provider<VehicleDao> storeProvider;

    private final Provider<AuthenticationManager> authenticationProvider;

    private final Provider<TrueMotionCoreConfiguration> configurationProvider;

    /**
     * Supplies the BitmapEncoder that becomes the repository's sixth constructor argument,
     * thirdParty.
     */
    private final Provider<BitmapEncoder> thirdPartyProvider;

    /**
     * Supplies the CoroutineDispatchers passed last, as client.
     */
    private final Provider<CoroutineDispatchers> clientProvider;

    /**
     * The constructor, create and newInstance all list the seven dependencies in the same order,
     * and newInstance forwards them positionally to the DriverProfileRepository2 constructor.
     */
    public ServiceBundleFactory(Provider<DriverProfileApi> serviceProvider, Provider<DriverProfileDao> dataProvider, Provider<VehicleDao> storeProvider, Provider<AuthenticationManager> authenticationProvider, Provider<TrueMotionCoreConfiguration> configurationProvider, Provider<BitmapEncoder> thirdPartyProvider, Provider<CoroutineDispatchers> clientProvider) {
        this.serviceProvider = serviceProvider;
        this.dataProvider = dataProvider;
        this.storeProvider = storeProvider;
        this.authenticationProvider = authenticationProvider;
        this.configurationProvider = configurationProvider;
        this.thirdPartyProvider = thirdPartyProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public DriverProfileRepository2 get() {
        // All seven providers are resolved on every call, left to right in field order, and a new
        // repository is built each time.
        return newInstance(serviceProvider.get(), dataProvider.get(), storeProvider.get(), authenticationProvider.get(), configurationProvider.get(), thirdPartyProvider.get(), clientProvider.get());
    }

    public static ServiceBundleFactory create(Provider<DriverProfileApi> serviceProvider, Provider<DriverProfileDao> dataProvider, Provider<VehicleDao> storeProvider, Provider<AuthenticationManager> authenticationProvider, Provider<TrueMotionCoreConfiguration> configurationProvider, Provider<BitmapEncoder> thirdPartyProvider, Provider<CoroutineDispatchers> clientProvider) {
        return new ServiceBundleFactory(serviceProvider, dataProvider, storeProvider, authenticationProvider, configurationProvider, thirdPartyProvider, clientProvider);
    }

    public static DriverProfileRepository2 newInstance(DriverProfileApi service, DriverProfileDao data, VehicleDao store, AuthenticationManager authentication, TrueMotionCoreConfiguration configuration, BitmapEncoder thirdParty, CoroutineDispatchers client) {
        return new DriverProfileRepository2(service, data, store, authentication, configuration, thirdParty, client);
    }
}
