package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.Preconditions
import unnamed.ProviderFactory2

internal class VersionInfoProviderFactory(
    private val versionInfoProvider: Provider<AppInfoProvider>,
) : ProviderFactory2 {
    override fun get(): TokenSource {
        // Rejects a null from versionInfoProvider rather than returning it as a TokenSource.
        return Preconditions.checkNotNullFromProvides(versionInfoProvider.get())
    }
}
