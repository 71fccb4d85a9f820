package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.ProviderFactory2;

/**
 * Supplies the AppInfoManager obtained from TrueMotionCore through CoreProvidersModule.
 */
public final class AppInfoManagerFactory implements ProviderFactory2 {

    private final Provider<TrueMotionCore> coreProvider;

    public AppInfoManagerFactory(Provider<TrueMotionCore> coreProvider) {
        this.coreProvider = coreProvider;
    }

    @Override
    public AppInfoManager get() {
        return provideAppInfoManager(coreProvider.get());
    }

    public static AppInfoManagerFactory create(Provider<TrueMotionCore> coreProvider) {
        return new AppInfoManagerFactory(coreProvider);
    }

    public static AppInfoManager provideAppInfoManager(TrueMotionCore core) {
        // Delegates to CoreProvidersModule.instance.provideAppInfo; the result passes through
        // nz6.d.
        return nz6.d(CoreProvidersModule.instance.provideAppInfo(core));
    }
}
