package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import unnamed.b03
import kotlinx.coroutines.flow.MutableSharedFlow as ue5
import kotlinx.coroutines.flow.Flow as uz2
import kotlinx.coroutines.flow.MutableSharedFlow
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
        fusedLocationClientProvider.getFusedLocationClient()

    private val configFlow: ue5<Any?> = MutableSharedFlow()

    override fun updateConfig(config: SensorSnapshot): uz2<*> {

        // LocationUpdatesStarter is used only when fusedClient is null.
        val updates = fusedClient?.let { client ->
            b03.e(FusedLocationUpdates(client, config, this, null))
        } ?: b03.e(LocationUpdatesStarter(config, this, locationManager, null))

        return b03.Q(b03.O(updates, StateTrackingFlowCollector(this, null)), ConfigFlowCatcher(this, null))
    }

    override fun getConfigFlow(): uz2<*> = configFlow

    /**
     * Always goes through LocationManager, even when a fused client exists.
     */
    override fun observeConfig(config: SensorSnapshot): uz2<*> {
        return b03.Q(
            b03.e(LocationUpdatesStarter(config, this, locationManager, null)),
            ObservedLocationCompletion(this, null)
        )
    }
}
