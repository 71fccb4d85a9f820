package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

internal class SdkModeFactory(
    private val provider: Provider<RecordingNameProvider>
) : wr2<NamedSource> {

    /**
     * Asks the provider again on each call; no instance is kept here.
     */
    override fun get(): NamedSource = nz6.d(provider.get())
}
