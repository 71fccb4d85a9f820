/*
 * Registers a short-lived geofence around the device's last known location and later removes it,
 * with both steps tied to a PendingIntent from ForegroundStartIntentFactory. stop() fetches the
 * last location and, on success, adds an enter-triggered circular geofence that expires after five
 * minutes; start() removes the geofences bound to that same PendingIntent. Both steps act only
 * when fine location permission is granted. Every failure is logged rather than thrown. The
 * PendingIntent and the location client are created lazily on first use and then reused, so
 * removal targets the very intent that registration used.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.location.Location
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import java.util.concurrent.TimeUnit

internal class GeofenceRequester(
    private val context: Context,
    private val permissionChecker: PermissionChecker,
    fusedLocationClientProvider: LocationClientProvider,
    private val geofenceClient: GeofencingClient,
) : TimerControl {

    companion object {
        /**
         * 5 minutes is 300,000 ms, after which the geofence expires even if start() never removes
         * it.
         */
        private val EXPIRATION_MILLIS = TimeUnit.MINUTES.toMillis(5)
    }

    /**
     * ForegroundStartIntentFactory is the lazy initializer, so it runs once on first access;
     * start() and addInstantGeofence then share this one instance.
     */
    private val pendingIntent: PendingIntent by lazy(ForegroundStartIntentFactory(context))
    private val fusedLocationClient by lazy { fusedLocationClientProvider.fusedLocationClient }

    /**
     * Without the permission nothing is removed and nothing is logged, unlike stop(), which warns.
     */
    override fun start() {
        if (permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                geofenceClient.removeGeofences(pendingIntent)
            } catch (e: Throwable) {
                SensorLogger.instance.error(
                    this::class.java.simpleName,
                    "Failed to cancel geofence",
                    throwable = e
                )
            }
        }
    }

    /**
     * Only starts the asynchronous chain of last location, then addInstantGeofence, so the info
     * log means the request was issued, not that a geofence exists.
     */
    override fun stop() {
        if (permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                fetchLastLocation()
                SensorLogger.instance.info(this::class.java.simpleName, "Requested instant geofence")
            } catch (e: Throwable) {
                SensorLogger.instance.error(
                    this::class.java.simpleName,
                    "Exception requesting geofence",
                    throwable = e
                )
            }
        } else {
            SensorLogger.instance.warning(
                this::class.java.simpleName,
                "Permission ACCESS_FINE_LOCATION missing"
            )
        }
    }

    private fun onRequestFailed(exception: Exception) =
        SensorLogger.instance.error(
            this::class.java.simpleName, "Failed to request geofence", throwable = exception
        )

    private fun onLastLocationFailed(exception: Exception) =
        SensorLogger.instance.warning(
            this::class.java.simpleName, "Failed to get last location",
            throwable = exception
        )

    /**
     * The device sits at the centre of the circle when it is added, so INITIAL_TRIGGER_ENTER fires
     * an enter event at once; responsiveness 0 asks for no added delivery delay.
     */
    private fun addInstantGeofence(location: Location) {
        val geofence = Geofence.Builder()
            .setRequestId("INSTANT_GEOFENCE")
            .setExpirationDuration(EXPIRATION_MILLIS)
            .setCircularRegion(location.latitude, location.longitude, 10000F)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
            .setNotificationResponsiveness(0)
            .build()
        val geofenceRequest = GeofencingRequest.Builder()
            .addGeofence(geofence)
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .build()

        // Only failure is observed and logged; a successful add produces no log.
        this.geofenceClient.addGeofences(geofenceRequest, pendingIntent)
            .addOnFailureListener { onRequestFailed(it) }
    }

    /**
     * Does nothing and returns null when the client is null; otherwise returns the last-location
     * Task with both listeners attached.
     */
    private fun fetchLastLocation() =
        fusedLocationClient?.lastLocation?.run {
            // When no last location is known the result is null, and then no geofence is added and
            // nothing is logged.
            addOnSuccessListener { if (it != null) addInstantGeofence(it) }
                .addOnFailureListener { onLastLocationFailed(it) }
        }

}
