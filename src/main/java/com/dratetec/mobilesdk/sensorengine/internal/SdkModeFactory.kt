package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class SdkModeFactory(
    private val provider: Provider<RecordingNameProvider>
) : wr2<NamedSource> {

    /**
     * Asks the provider again on each call; no instance is kept here.
     */
    override fun get(): NamedSource = nz6.checkNotNullFromProvides(provider.get())
}
