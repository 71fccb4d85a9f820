package com.dratetec.mobilesdk.sensorengine.internal

import dagger.internal.Factory
import unnamed.Preconditions
import javax.inject.Provider

class SensorImplFactory : Factory<SensorApi> {
    private val provider: Provider<SensorApiImpl> = SensorApiImplFactoryHolder.INSTANCE

    /**
     * Each get() asks the shared holder provider for a SensorApiImpl and exposes it as SensorApi.
     */
    override fun get(): SensorApi = Preconditions.checkNotNullFromProvides(provider.get())
}
