package com.dratetec.mobilesdk.sensorengine.internal

import android.location.LocationManager

/**
 * Can be passed around as a plain () -> Unit. Calling it unregisters both listeners from the same
 * LocationManager.
 */
internal class LocationUpdatesStopper(
        private val locationManager: LocationManager,
        private val firstListener: LocationProviderListener,
        private val secondListener: LocationUpdateListener,
) : () -> Unit {

    override fun invoke() {
        locationManager.removeUpdates(firstListener)
        locationManager.removeUpdates(secondListener)
    }
}
