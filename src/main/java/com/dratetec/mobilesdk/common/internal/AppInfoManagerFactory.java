/*
 * Supplies an AppInfoManager to the dependency graph by taking a TrueMotionCore from the injected
 * provider and handing it to CoreProvidersModule; the static provideAppInfoManager lets a caller
 * that already holds a core skip the provider.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class AppInfoManagerFactory implements Factory {

    private final Provider<TrueMotionCore> coreProvider;

    public AppInfoManagerFactory(Provider<TrueMotionCore> coreProvider) {
        this.coreProvider = coreProvider;
    }

    @Override
    public AppInfoManager get() {
        // The core is resolved only here, on each get call, so building this factory never touches
        // TrueMotionCore.
        return provideAppInfoManager(coreProvider.get());
    }

    public static AppInfoManagerFactory create(Provider<TrueMotionCore> coreProvider) {
        return new AppInfoManagerFactory(coreProvider);
    }

    public static AppInfoManager provideAppInfoManager(TrueMotionCore core) {
        // Delegates to CoreProvidersModule.INSTANCE.provideAppInfo; the result passes through
        // Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(CoreProvidersModule.INSTANCE.provideAppInfo(core));
    }
}
