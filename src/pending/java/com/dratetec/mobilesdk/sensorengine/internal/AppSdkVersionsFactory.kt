package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

internal class AppSdkVersionsFactory(
    private val contextProviderProvider: Provider<AppSdkVersions>
) : wr2<OffsetRange> {

    /**
     * This class calls provider.get() on every get and caches nothing itself.
     */
    override fun get(): OffsetRange {
        return nz6.d(contextProviderProvider.get())
    }
}
