package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class AppSdkVersionsFactory(
    private val contextProviderProvider: Provider<AppSdkVersions>
) : wr2<OffsetRange> {

    /**
     * This class calls provider.get() on every get and caches nothing itself.
     */
    override fun get(): OffsetRange {
        return nz6.checkNotNullFromProvides(contextProviderProvider.get())
    }
}
