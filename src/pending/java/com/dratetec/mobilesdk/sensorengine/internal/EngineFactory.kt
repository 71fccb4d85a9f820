package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

class EngineFactory(private val implProvider: Provider<ConfiguredStateMonitor>) : wr2<SuspendAction5> {
    override fun get(): SuspendAction5 {
        // Calls get() on each request; whether instances repeat depends on the provider's scope.
        val impl = implProvider.get()
        return nz6.d(impl)
    }
}
