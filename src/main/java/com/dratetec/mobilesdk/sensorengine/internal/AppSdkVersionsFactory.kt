/*
 * Dagger factory that returns the AppSdkVersions from its provider as an OffsetRange, and fails
 * through checkNotNullFromProvides if the provider yields null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions
import dagger.internal.Factory

internal class AppSdkVersionsFactory(
    private val contextProviderProvider: Provider<AppSdkVersions>
) : Factory<OffsetRange> {

    override fun get(): OffsetRange {
        return Preconditions.checkNotNullFromProvides(contextProviderProvider.get())
    }
}
