/*
 * Maps the current location permissions to a LocationPermissionLevel, checking them again on every
 * getSource call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest

class LocationPermissionLevelProvider(
    private val buildMaster: SensorConfig,
    private val permissionChecker: PermissionChecker
) : SensorFlowSource2 {

    override fun getSource(): LocationPermissionLevel {
        return when (
            buildMaster.isActive
        ) {
            // Fine permission is checked first, so fine plus coarse gives PRECISE, and neither
            // gives DENIED. With isActive false no permission is checked, and the result is
            // UNKNOWN.
            true -> when {
                permissionChecker.hasPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) -> LocationPermissionLevel.PRECISE
                permissionChecker.hasPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) -> LocationPermissionLevel.APPROXIMATE
                else -> LocationPermissionLevel.DENIED
            }
            else -> LocationPermissionLevel.UNKNOWN
        }
    }
}
