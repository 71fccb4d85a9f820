package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

class DefaultSettingsProvider(
    private val defaultSettingsUtilProvider: Provider<LocationModeChecker>
) : Factory<SensorAvailabilityCheck> {

    /**
     * Each call asks the injected provider again and passes the result through Preconditions.checkNotNullFromProvides.
     */
    override fun get(): SensorAvailabilityCheck {
        return Preconditions.checkNotNullFromProvides(defaultSettingsUtilProvider.get())
    }
}
