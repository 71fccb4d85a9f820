package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

class DefaultSettingsProvider(
    private val defaultSettingsUtilProvider: Provider<LocationModeChecker>
) : wr2 {

    /**
     * Each call asks the injected provider again and passes the result through nz6.d.
     */
    override fun get(): SensorAvailabilityCheck {
        return nz6.d(defaultSettingsUtilProvider.get())
    }
}
