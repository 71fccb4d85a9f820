/*
 * Turns an internal Geofence2 into a geofencing request and registers it, or removes every
 * geofence of one type, through GeofencingClient. Both operations first check the location
 * permissions, throw IllegalArgumentException if any is missing, and then suspend on the client
 * task through await. Registration and removal share one PendingIntent per GeofenceType from
 * GeofenceBroadcastReceiver, and that shared intent is how removal finds the geofences of a type.
 */
package com.talvario.mobilesdk.drivedetector.internal.datasources.geofence

import com.dratetec.mobilesdk.sensorengine.internal.PermissionChecker2
import android.Manifest
import android.app.PendingIntent
import android.content.Context
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import unnamed.GeofencePlanner
import unnamed.Geofence2
import unnamed.GeofenceType
import unnamed.formatParams
import unnamed.coordinates
import unnamed.LoggerFactory
import unnamed.BuildInfo
import unnamed.TransitionTypeMapper
import unnamed.await

internal class GeofencePlanter @Inject constructor(
    private val context: Context,
    private val buildVersion: BuildInfo,
    private val permissionChecker: PermissionChecker2,
    private val geofencingClient: GeofencingClient,
) : GeofencePlanner {

    private val logger = LoggerFactory.getLogger("DD.GeofencePlanter")

    override suspend fun plant(internalGeofence: Geofence2) {
        logger.debug(
            "Planting geofence",
            mapOf("geofence" to "$internalGeofence")
        )

        // The request id is the formatted geofence id. The fence never expires and is a circle
        // around the given coordinates, with the radius in metres.
        val geofence = Geofence.Builder()
            .setRequestId(internalGeofence.geofenceId.formatParams())
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(TransitionTypeMapper.toGmsTransition(internalGeofence.transition))
            .setCircularRegion(
                internalGeofence.location.coordinates.latitude,
                internalGeofence.location.coordinates.longitude,
                internalGeofence.radius,
            )
            .setNotificationResponsiveness(timeout.inWholeMilliseconds.toInt())
            .build()

        val geofencingRequest = GeofencingRequest.Builder()
            .setInitialTrigger(internalGeofence.initialTrigger?.let(TransitionTypeMapper::toGmsTransition) ?: 0)
            .addGeofence(geofence)
            .build()

        // Each permission is mapped to its grant result, so the error log shows which one is
        // missing.
        val permissionResults = requiredPermissions().associateWith { permissionChecker.hasPermission(it) }
        if (!permissionResults.values.all { it }) {
            logger.error("Missing required permissions", permissionResults.mapValues { "$it" })
            throw IllegalArgumentException("Missing required permissions")
        }
        // The PendingIntent is chosen by geofence type, so all geofences of one type deliver
        // through the same intent.
        geofencingClient
            .addGeofences(geofencingRequest, pendingIntent2(internalGeofence.geofenceId.type))
            .await()
    }

    override suspend fun removeAllOfType(geofenceType: GeofenceType) {
        logger.debug(
            "Removing geofence",
            mapOf("type" to "$geofenceType")
        )

        val permissionResults = requiredPermissions().associateWith { permissionChecker.hasPermission(it) }
        if (!permissionResults.values.all { it }) {
            logger.error("Missing required permissions", permissionResults.mapValues { "$it" })
            throw IllegalArgumentException("Missing required permissions")
        }
        // Removing by PendingIntent drops every geofence registered with this type's intent,
        // whatever its id.
        geofencingClient
            .removeGeofences(pendingIntent2(geofenceType))
            .await()
        logger.info(
            "Removed geofence",
            mapOf("type" to "$geofenceType")
        )
    }

    private fun pendingIntent2(type: GeofenceType): PendingIntent =
        GeofenceBroadcastReceiver.getPendingIntent(context, type)

    private fun requiredPermissions(): List<String> =
        if (buildVersion.supportsBackgroundLocation()) {
            listOf(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        } else {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    companion object {
        private val timeout = 30.seconds
    }
}
