/*
 * Builds a NotificationPreferencesRepositoryImpl for Dagger from four injected providers. Each
 * call to get() pulls one value from every provider and passes them, in constructor order, to
 * newInstance, which calls the repository constructor directly. The static create() is how the
 * factory itself gets wired.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.CoroutineDispatchers;
import dagger.internal.Factory;

public final class AuthSessionFactory implements Factory {
    private final Provider<PushPreferencesApi> storeProvider;
    private final Provider<NotificationPreferenceDao> driverRepositoryProvider;
    private final Provider<AuthenticationManager> authManagerProvider;
    private final Provider<CoroutineDispatchers> schedulerProvider;
    
    public AuthSessionFactory(Provider<PushPreferencesApi> storeProvider, Provider<NotificationPreferenceDao> driverRepositoryProvider, Provider<AuthenticationManager> authManagerProvider, Provider<CoroutineDispatchers> schedulerProvider) {
        this.storeProvider = storeProvider;
        this.driverRepositoryProvider = driverRepositoryProvider;
        this.authManagerProvider = authManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * All four providers are resolved on every call, in a fixed order: store, driver repository,
     * auth manager, scheduler. Whether each returns a shared or a new object depends on its own
     * binding, because this factory caches nothing.
     */
    @Override
    public NotificationPreferencesRepositoryImpl get() {
        return newInstance(storeProvider.get(), driverRepositoryProvider.get(), authManagerProvider.get(), schedulerProvider.get());
    }

    public static AuthSessionFactory create(Provider<PushPreferencesApi> storeProvider, Provider<NotificationPreferenceDao> driverRepositoryProvider, Provider<AuthenticationManager> authManagerProvider, Provider<CoroutineDispatchers> schedulerProvider) {
         return new AuthSessionFactory(storeProvider, driverRepositoryProvider, authManagerProvider, schedulerProvider);
    }

    /**
     * Static, so a caller that already holds resolved dependencies can build the repository
     * without a factory. The argument order follows the repository constructor.
     */
    public static NotificationPreferencesRepositoryImpl newInstance(PushPreferencesApi store, NotificationPreferenceDao driverRepository, AuthenticationManager authManager, CoroutineDispatchers scheduler) {
        return new NotificationPreferencesRepositoryImpl(store, driverRepository, authManager, scheduler);
    }
}
