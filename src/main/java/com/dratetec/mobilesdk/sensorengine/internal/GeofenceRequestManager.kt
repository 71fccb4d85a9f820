package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.IntentFilter
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import android.app.PendingIntent
import android.content.Intent
import kotlinx.coroutines.flow.callbackFlow
import com.dratetec.mobilesdk.sensorengine.internal.GeofencingEventData as GeofenceEvent
import kotlinx.coroutines.flow.Flow

/**
 * Provides geofence updates as a flow by listening to geofence update broadcasts.
 *
 * @property context the [Context] attached to the SensorEngine instance
 * @property geofenceClient an instance of the Geofencing client used to add or remove geofences
 * @property handlerProvider a [HandlerProvider] instance that provides access to the handler
 */
internal class GeofenceRequestManager(
    internal val context: Context,
    internal val geofencingClient: GeofencingClient,
    internal val handlerProvider: HandlerProvider
) : GeofenceFlowSource {

    /**
     * The pending intent Play services sends geofence updates with: a broadcast of
     * [GEOFENCE_UPDATE_ACTION] to this app, which the receiver the registrar registers hears.
     */
    // Source form of the lowered GeofenceReceiverFactory, as the wake-up planter builds its own.
    internal val pendingIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
            context, 0, Intent(GEOFENCE_UPDATE_ACTION).setPackage(context.packageName),
            SdkFlags.mutabilityFlags or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    /**
     * Each collection registers its own receiver and adds the geofences; the receiver stays
     * registered until that collector cancels or completes.
     */
    override fun watchGeofences(requests: GeofencingRequest): Flow<GeofenceEvent> =
        callbackFlow {
            // Source form of the lowered registration (GeofenceRegistrar): the receiver is
            // registered on the handler, the geofences are added, and the receiver is
            // unregistered when the collector cancels or completes.
            GeofenceRegistrar(this@GeofenceRequestManager, requests)(this)
        }

    companion object {
        @JvmField
        val GEOFENCE_UPDATE_ACTION =
            "${GeofenceRequestManager::class.java.canonicalName}.internal.android.intent.action.GEOFENCE_UPDATE"

        @JvmField
        val GEOFENCE_INTENT_FILTER = IntentFilter(GEOFENCE_UPDATE_ACTION)
    }
}
