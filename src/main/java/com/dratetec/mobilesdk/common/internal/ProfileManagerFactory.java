/*
 * Produces the ProfileManager that ApiManagerModule returns, built from three inputs: another
 * ProfileManager, a TrueMotionCoreHolder2 and a CoroutineScope. get resolves all three providers
 * and passes them to newInstance, which lets the module build the result. The ProfileManager from
 * profileManagerProvider is only an input to the module; what callers receive is whatever the
 * module returns for those three values.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.common.api.profile.ProfileManager;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Factory for {@link ProfileManager} instances.
 */
public final class ProfileManagerFactory implements Factory {

    /**
     * Its ProfileManager is passed to the module as the first argument, not returned directly.
     */
    private final Provider<ProfileManager> profileManagerProvider;

    private final Provider<TrueMotionCoreHolder2> coreProvider;

    /**
     * Supplies the CoroutineScope that newInstance forwards to the module as its third argument.
     */
    private final Provider<CoroutineScope> settingsProvider;

    public ProfileManagerFactory(Provider<ProfileManager> profileManagerProvider, Provider<TrueMotionCoreHolder2> coreProvider, Provider<CoroutineScope> settingsProvider) {
        this.profileManagerProvider = profileManagerProvider;
        this.coreProvider = coreProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public ProfileManager get() {
        // Providers are resolved in argument order on every call, so each request reaches the
        // module again.
        return newInstance(profileManagerProvider.get(), coreProvider.get(), settingsProvider.get());
    }

    public static ProfileManagerFactory create(Provider<ProfileManager> profileManagerProvider, Provider<TrueMotionCoreHolder2> coreProvider, Provider<CoroutineScope> settingsProvider) {
        return new ProfileManagerFactory(profileManagerProvider, coreProvider, settingsProvider);
    }

    public static ProfileManager newInstance(ProfileManager profileManager, TrueMotionCoreHolder2 core, CoroutineScope coroutineScope) {
        // Construction is handed to ApiManagerModule, and its result goes through Preconditions.checkNotNullFromProvides before
        // being returned.
        return Preconditions.checkNotNullFromProvides(ApiManagerModule.INSTANCE.profileManager(profileManager, core, coroutineScope));
    }
}
