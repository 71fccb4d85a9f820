/*
 * Supplies the injected AppInfoProvider as a TokenSource and throws through
 * checkNotNullFromProvides when it returns null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions

internal class VersionInfoProviderFactory(
    private val versionInfoProvider: Provider<AppInfoProvider>,
) : Provider<TokenSource> {
    override fun get(): TokenSource {
        return Preconditions.checkNotNullFromProvides(versionInfoProvider.get())
    }
}
