package com.dratetec.mobilesdk.sensorengine.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import unnamed.e

/**
 * Provides geofence updates as a flow by listening to geofence update broadcasts.
 *
 * @property context the [Context] attached to the SensorEngine instance
 * @property geofenceClient an instance of the Geofencing client used to add or remove geofences
 * @property handlerProvider a [HandlerProvider] instance that provides access to the handler
 */
internal class GeofenceRequestManager(
    private val context: Context,
    private val geofenceClient: GeofencingClient,
    private val handlerProvider: HandlerProvider
) : GeofenceFlowSource {

    /**
     * Internal Geofence update BroadcastReceiver instance used for listening to Geofence updates
     * from the client.
     */
    private val geofenceUpdateReceiver: BroadcastReceiver by lazy(GeofenceReceiverFactory(this))

    /**
     * Each collection registers the shared lazy receiver and keeps it registered until that
     * collector cancels or completes.
     */
    override fun watchGeofences(requests: GeofencingRequest): Flow<GeofenceEvent> =
        e {
            // Broadcasts arrive on the handler from handlerProvider, not on the main thread.
            context.registerReceiver(
                geofenceUpdateReceiver,
                updateFilter,
                null,
                handlerProvider.get()
            )
            awaitClose {
                context.unregisterReceiver(geofenceUpdateReceiver)
            }
        }

    companion object {
        @JvmField
        val GEOFENCE_UPDATE_ACTION =
            "${GeofenceRequestManager::class.java.canonicalName}.internal.android.intent.action.GEOFENCE_UPDATE"

        @JvmField
        val updateFilter = IntentFilter(GEOFENCE_UPDATE_ACTION)
    }
}
