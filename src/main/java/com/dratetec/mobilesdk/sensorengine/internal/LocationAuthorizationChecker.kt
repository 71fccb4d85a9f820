/*
 * Maps the device's location settings and permissions to an AuthorizationStatus, which is worked
 * out again each time state is read. System location and the GPS provider must both be on;
 * otherwise the result is LOCATION_DISABLED_FOR_SYSTEM, whatever permissions are granted.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.location.LocationManager

/**
 * Checks location settings and location permissions.
 */
class LocationAuthorizationChecker(
    private val permissionChecker: PermissionChecker2,
    private val locationManager: LocationManager,
    private val locationStateProvider: LocationEnabledChecker,
    private val buildMaster: SensorConfig
) : SensorStateSource {

    /**
     * Get the app's location authorization status.
     */
    override val state: AuthorizationStatus get() {

        return if (locationStateProvider.isLocationEnabled() &&
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            when {
                // Branches are tried in order and the first match wins.
                permissionChecker.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) &&
                        permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) -> {
                    AuthorizationStatus.LOCATION_AUTHORIZED_ALWAYS
                }
                // Fine permission without background permission still gives ALWAYS unless
                // buildMaster.isPaused is true. For example, fine granted with paused false gives
                // ALWAYS.
                permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !buildMaster.isPaused -> {
                    AuthorizationStatus.LOCATION_AUTHORIZED_ALWAYS
                }
                // This branch is reached only when fine permission is granted and the config is
                // paused.
                permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) -> {
                    AuthorizationStatus.LOCATION_AUTHORIZED_WHEN_IN_USE
                }
                else -> {
                    // Without fine permission the result is denied, even if background permission
                    // is granted.
                    AuthorizationStatus.LOCATION_PERMISSION_DENIED
                }
            }
        } else {
            AuthorizationStatus.LOCATION_DISABLED_FOR_SYSTEM
        }
    }
}
