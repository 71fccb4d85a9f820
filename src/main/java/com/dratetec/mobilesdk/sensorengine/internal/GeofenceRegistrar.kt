/*
 * Turns geofence transitions into a producer of GeofencingEventData. invoke registers a receiver
 * that sends into the scope, asks the geofencing client to add the request's geofences with the
 * registry's pending intent, and then suspends until the channel closes. If the add fails, the
 * error is logged and the scope is cancelled, which ends the flow. UnregisterGeofenceAction runs
 * whenever the channel closes.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.annotation.SuppressLint
import android.content.Intent
import com.google.android.gms.location.GeofencingRequest
import androidx.core.content.ContextCompat
import com.dratetec.mobilesdk.sensorengine.internal.GeofenceRequestManager as GeofenceRegistry
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.ProducerScope

internal class GeofenceRegistrar(
    private val geofenceRegistry: GeofenceRegistry,
    private val request: GeofencingRequest,
) {
    @SuppressLint("MissingPermission")
    suspend operator fun invoke(scope: ProducerScope<GeofencingEventData>) {
        val geofenceEventReceiver = GeofenceEventReceiver(scope)
        // Flag 4 registers the receiver as not exported
        ContextCompat.registerReceiver(
            geofenceRegistry.context,
            geofenceEventReceiver,
            GeofenceRegistry.GEOFENCE_INTENT_FILTER,
            null,
            geofenceRegistry.handlerProvider.handler(),
            4,
        )

        val task = geofenceRegistry.geofencingClient.addGeofences(request, geofenceRegistry.pendingIntent)
        task.addOnFailureListener { e ->
            Logger.error(
                task::class.java.simpleName,
                message = "Failed to plant geofence",
                callSiteInfo = hashMapOf("reason" to "addOnFailureListener"),
                e,
            )
            // Cancelling with PermissionDeniedException makes awaitClose return, so the unregister
            // action runs and collectors see the cancellation.
            scope.cancel(PermissionDeniedException())
        }
        task.addOnSuccessListener {
            Logger.debug(
                logSource = task::class.java.simpleName,
                message = "Geofence was planted successfully"
            )
        }
        // Suspends here until the scope closes or is cancelled, then undoes the registration.
        scope.awaitClose(UnregisterGeofenceAction(geofenceRegistry, geofenceEventReceiver))
    }
}
