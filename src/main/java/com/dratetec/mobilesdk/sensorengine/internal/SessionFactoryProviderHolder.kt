package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

/**
 * The geofence planter's configurator (GeofenceClientFactory's sessionFactoryProvider): the
 * geofences planted in a state are the ones its collectors are configured with, else the defaults,
 * under the wake-up's own request ids: Play services keeps one geofence per request id, and the
 * geofencing state's collector plants the configured ids with its own pending intent.
 */
internal object SessionFactoryProviderHolder : Provider<SessionFactory5> {
    override fun get(): SessionFactory5 = SessionFactory5 { state ->
        (state.collectorConfigurations.filterIsInstance<GeofenceConfiguration>().firstOrNull() ?: GeofenceConfiguration())
            .copy(requestId = "WAKEUP_GEOFENCE", backupRequestId = "WAKEUP_GEOFENCE_BACKUP")
    }
}
