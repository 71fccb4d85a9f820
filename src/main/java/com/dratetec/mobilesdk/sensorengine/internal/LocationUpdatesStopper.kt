/*
 * Acts as a no-argument callback that unregisters two location listeners from one location
 * manager, so a single invoke stops both update streams.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.location.LocationListener
import android.location.LocationManager

internal class LocationUpdatesStopper(
        private val locationManager: LocationManager,
        private val firstListener: LocationListener,
        private val secondListener: LocationListener,
) : () -> Unit {

    override fun invoke() {
        locationManager.removeUpdates(firstListener)
        locationManager.removeUpdates(secondListener)
    }
}
