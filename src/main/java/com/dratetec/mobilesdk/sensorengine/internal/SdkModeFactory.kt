/*
 * Supplies a NamedSource to Dagger by returning the injected RecordingNameProvider, failing if the
 * provider yields null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions
import dagger.internal.Factory

internal class SdkModeFactory(
    private val provider: Provider<RecordingNameProvider>
) : Factory<NamedSource> {

    override fun get(): NamedSource = Preconditions.checkNotNullFromProvides(provider.get())
}
