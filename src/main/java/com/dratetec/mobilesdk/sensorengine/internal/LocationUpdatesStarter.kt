/*
 * Registers Android location updates for a channel producer and keeps them alive until the channel
 * closes. Providers are picked from the settings flags, and each one is registered with an
 * interval derived from the configured rate and with the accuracy setting as the minimum-distance
 * argument. Updates are delivered on the looper of the location source's handler. awaitClose then
 * suspends, and LocationUpdatesStopper receives both listeners for cleanup.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.location.LocationListener
import android.location.LocationManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class LocationUpdatesStarter(
    private val settings: SensorSnapshot,
    private val location: LocationSource,
    private val locationManager: LocationManager
) {
    suspend fun ProducerScope<Any?>.start() {
        val providers: ArrayList<String> = ArrayList()
        if (settings.isEnabled()) providers.add(LocationManager.GPS_PROVIDER)
        if (settings.isStationary()) providers.add(LocationManager.NETWORK_PROVIDER)
        if (settings.isMoving()) providers.add(LocationManager.PASSIVE_PROVIDER)

        val locationListener: LocationListener =
            LocationProviderListener(this, providers, location)
        val statelessLocationListener: LocationListener = LocationUpdatesStopperListener()
        // When moving, the GPS and network providers get the stateless listener, while the passive
        // provider always gets the provider-aware listener.
        val actualLocationListener = if (settings.isMoving()) statelessLocationListener else locationListener

        for (provider in providers) {
            val rateHz = settings.getHertz()
            // Rates convert to whole milliseconds: 2.0 Hz gives floor(0.5 * 1000) = 500 ms and 3.0
            // Hz gives 333 ms; -1.0 and 0.0 map straight to -1 and 0.
            val gpsIntervalMs: Long =
                when (rateHz) {
                    -1.0 -> -1L
                    0.0 -> 0L
                    else -> Math.floor((1.0 / rateHz) * 1000.0).toLong()
                }
            val listener =
                if (provider == LocationManager.PASSIVE_PROVIDER) locationListener
                else actualLocationListener
            locationManager.requestLocationUpdates(
                provider,
                gpsIntervalMs,
                settings.getAccuracy(),
                listener,
                location.handlerProvider.handler().looper
            )
        }

        val stopper = LocationUpdatesStopper(locationManager, locationListener, statelessLocationListener)
        awaitClose(stopper)
    }
}
