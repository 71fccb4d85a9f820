/*
 * Collects location settings from the SDK configuration into a LocationSettingsCollector for the
 * owner.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class FlowStarter(private val owner: LocationSettingsWatcher) {
    suspend fun start() {
        owner.sdkConfiguration.getLocationSettings().collect(LocationSettingsCollector(owner))
    }
}
