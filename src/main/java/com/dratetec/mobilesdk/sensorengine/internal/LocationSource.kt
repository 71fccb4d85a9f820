package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import com.dratetec.mobilesdk.sensorengine.internal.PermissionRequester as PermissionWatcher

/**
 * Streams location updates. It uses the fused client when the provider gives one, and otherwise
 * falls back to LocationManager.
 */
class LocationSource(
    fusedLocationClientProvider: LocationClientProvider,
    private val locationManager: LocationManager,
    val handlerProvider: HandlerProvider,
    val permissionWatcher: PermissionWatcher
) : ConfigFlowSource {

    companion object {
        internal val requiredPermissions = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Null when the provider has no fused client. updateConfig then uses LocationManager instead.
     */
    private val fusedClient: FusedLocationProviderClient? =
        fusedLocationClientProvider.fusedLocationClient

    private val configFlow: MutableSharedFlow<Any?> = MutableSharedFlow()

    override fun updateConfig(config: SensorSnapshot): Flow<*> {

        // LocationUpdatesStarter is used only when fusedClient is null.
        val updates = fusedClient?.let { client ->
            // Source form of the lowered FusedLocationUpdates: the fused client's updates for
            // [config], delivered on the handler's looper to FusedLocationCallback, which sends each
            // fix into the flow; the request is removed when the flow's collection ends.
            callbackFlow<Any?> {
                val callback = FusedLocationCallback(this)
                client.requestLocationUpdates(fusedRequest(config), callback, handlerProvider.handler().looper).addOnFailureListener { close(it) }
                awaitClose { client.removeLocationUpdates(callback) }
            }
        } ?: callbackFlow<Any?> { LocationUpdatesStarter(config, this@LocationSource, locationManager).run { start() } }

        // Source forms of the lowered StateTrackingFlowCollector (each fix also goes to the
        // unkeyed configFlow, which getConfigFlow hands out) and ConfigFlowCatcher (the updates
        // start once the watcher has the location permissions).
        return updates.onEach { configFlow.emit(it) }.onStart { permissionWatcher.requestPermissions(requiredPermissions) }
    }

    override fun getConfigFlow(): Flow<*> = configFlow

    /**
     * Always goes through LocationManager, even when a fused client exists.
     */
    override fun observeConfig(config: SensorSnapshot): Flow<*> {
        // Source form of the lowered ObservedLocationCompletion: as in updateConfig, the updates
        // start once the watcher has the location permissions.
        return callbackFlow<Any?> { LocationUpdatesStarter(config, this@LocationSource, locationManager).run { start() } }
            .onStart { permissionWatcher.requestPermissions(requiredPermissions) }
    }

    /**
     * The fused request for [config]: its priority, its rate in hertz as the interval, its fastest
     * rate and its max-wait rate (when not 0) as the shortest interval and the longest delay, and
     * its smallest displacement in meters.
     */
    private fun fusedRequest(config: SensorSnapshot): LocationRequest {
        val builder = LocationRequest.Builder(config.sampleCount, periodMillis(config.hertz))
        if (config.distanceMeters > 0.0) builder.setMinUpdateIntervalMillis(periodMillis(config.distanceMeters))
        if (config.confidence > 0.0) builder.setMaxUpdateDelayMillis(periodMillis(config.confidence))
        return builder.setMinUpdateDistanceMeters(config.elapsedSeconds).build()
    }

    private fun periodMillis(rateHz: Double): Long = if (rateHz > 0.0) Math.floor((1.0 / rateHz) * 1000.0).toLong() else 0L
}
