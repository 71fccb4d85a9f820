package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

/**
 * The geofence planter's configurator (GeofenceClientFactory's sessionFactoryProvider): the
 * geofences planted in a state are the ones its collectors are configured with, else the defaults.
 */
internal object SessionFactoryProviderHolder : Provider<SessionFactory5> {
    override fun get(): SessionFactory5 = SessionFactory5 { state ->
        state.collectorConfigurations.filterIsInstance<GeofenceConfiguration>().firstOrNull() ?: GeofenceConfiguration()
    }
}
