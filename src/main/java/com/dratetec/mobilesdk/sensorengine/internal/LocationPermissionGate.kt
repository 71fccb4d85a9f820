package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.Flow

/**
 * Implementation that waits for location permission to be granted.
 *
 * @property permissionChecker Checks location permission status
 * @property buildMaster Decides whether the wait applies at all
 * @property pollingTicker Flow whose emissions drive the repeated permission check
 */
internal class LocationPermissionGate(
    private val permissionChecker: PermissionChecker,
    private val buildMaster: SensorConfig,
    private val pollingTicker: Flow<*>,
) : LocationPermissionAwaiter {
    /**
     * No-op if [buildMaster] reports false or a location permission is already granted.
     * Otherwise collects [pollingTicker], running [MissingPermissionCheck] on each emission.
     */
    override suspend fun ensureLocationPermission() {
        // When isLogged is false the method returns at once, even if no location permission is
        // held.
        if (!buildMaster.isLogged) {
            return
        }
        // Either fine or coarse location permission is enough to skip polling.
        if (LOCATION_PERMISSIONS.any(permissionChecker::hasPermission)) {
            return
        }
        pollingTicker.takeWhile { buildMaster.isLogged && LOCATION_PERMISSIONS.none(permissionChecker::hasPermission) }.collect()
    }

    companion object {
        private val LOCATION_PERMISSIONS =
            listOf(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION",
            )
    }
}
