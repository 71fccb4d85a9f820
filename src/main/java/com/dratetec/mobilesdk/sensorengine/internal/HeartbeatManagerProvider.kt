package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class HeartbeatManagerProvider(
    heartbeatManagerProvider: HeartbeatWriter2Provider,
) : wr2<SensorController> {

    private val heartbeatManagerProvider: Provider<*> = heartbeatManagerProvider

    override fun get(): SensorController {
        // The provider is untyped, so any other result throws ClassCastException here.
        val manager = heartbeatManagerProvider.get() as HeartbeatWriter2
        return nz6.checkNotNullFromProvides(manager)
    }
}
