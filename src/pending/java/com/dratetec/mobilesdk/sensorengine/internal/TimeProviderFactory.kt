package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

class TimeProviderFactory(
    provider: FilterEngineClockAdapterFactory
): wr2<ClockSource> {
    /**
     * The factory is held as a plain Provider, so each get() resolves the adapter again.
     */
    private val provider: Provider<FilterEngineClockAdapter> = provider

    override fun get(): ClockSource {
        val filterEngineTimeSourceAdapter = provider.get()
        return nz6.d(filterEngineTimeSourceAdapter)
    }
}
