package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class HeartbeatManagerProvider(
    heartbeatManagerProvider: HeartbeatWriter2Provider,
) : wr2<SensorController> {

    private val heartbeatManagerProvider: Provider<*> = heartbeatManagerProvider

    override fun get(): SensorController {
        // The provider is untyped, so any other result throws ClassCastException here.
        val manager = heartbeatManagerProvider.get() as HeartbeatWriter2
        return nz6.d(manager)
    }
}
