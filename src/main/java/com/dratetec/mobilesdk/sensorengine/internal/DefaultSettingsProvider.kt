package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

class DefaultSettingsProvider(
    private val defaultSettingsUtilProvider: Provider<LocationModeChecker>
) : wr2<SensorAvailabilityCheck> {

    /**
     * Each call asks the injected provider again and passes the result through nz6.d.
     */
    override fun get(): SensorAvailabilityCheck {
        return nz6.checkNotNullFromProvides(defaultSettingsUtilProvider.get())
    }
}
