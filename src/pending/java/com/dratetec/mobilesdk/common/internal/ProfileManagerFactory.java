package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.common.api.profile.ProfileManager;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import unnamed.ki1;
import unnamed.nz6;
import unnamed.ProviderFactory2;

/**
 * Factory for {@link ProfileManager} instances.
 */
public final class ProfileManagerFactory implements ProviderFactory2 {

    private final Provider<ProfileManager> profileManagerProvider;

    private final Provider<TrueMotionCoreHolder2> coreProvider;

    private final Provider<ki1> settingsProvider;

    /**
     * Holds the three providers unresolved; nothing is fetched until get() is called, so each
     * get() sees whatever the providers return at that moment.
     */
    public ProfileManagerFactory(Provider<ProfileManager> profileManagerProvider, Provider<TrueMotionCoreHolder2> coreProvider, Provider<ki1> settingsProvider) {
        this.profileManagerProvider = profileManagerProvider;
        this.coreProvider = coreProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public ProfileManager get() {
        // Every call resolves all three providers in declaration order and builds a new result;
        // nothing is cached here.
        return newInstance(profileManagerProvider.get(), coreProvider.get(), settingsProvider.get());
    }

    public static ProfileManagerFactory create(Provider<ProfileManager> profileManagerProvider, Provider<TrueMotionCoreHolder2> coreProvider, Provider<ki1> settingsProvider) {
        return new ProfileManagerFactory(profileManagerProvider, coreProvider, settingsProvider);
    }

    public static ProfileManager newInstance(ProfileManager profileManager, TrueMotionCoreHolder2 core, ki1 coroutineScope) {
        // Construction is handed to ApiManagerModule, and its result goes through nz6.d before
        // being returned.
        return nz6.d(ApiManagerModule.INSTANCE.profileManager(profileManager, core, coroutineScope));
    }
}
