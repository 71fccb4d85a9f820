/*
 * Reports whether location is on: when the config's isEnabled flag is set it asks LocationManager
 * directly, otherwise it returns the availability check's answer.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.location.LocationManager

class LocationEnabledChecker(
    private val locationManager: LocationManager,
    private val settingsUtil: SensorAvailabilityCheck,
    private val buildMaster: SensorConfig
) {
    fun isLocationEnabled(): Boolean {
        return if (buildMaster.isEnabled) {
            locationManager.isLocationEnabled
        } else {
            settingsUtil.isAvailable()
        }
    }
}
