/*
 * Registers and unregisters one exit-triggered circular geofence through the Play services
 * geofencing client, with transitions delivered by a pending intent that is created lazily. Both
 * public operations first check location permissions, and the set of permissions required depends
 * on whether the OS is Q or later. A missing permission makes either operation return without
 * calling the client. Any throwable from building or awaiting the request is caught and logged
 * rather than passed to the caller.
 */
package unnamed

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import com.talvario.mobilesdk.fgs.internal.instanttriggers.InstantTriggerBroadcastReceiver
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds

class InstantGeofencePlanter @Inject constructor(
    val context: Context,
    val buildVersion: BuildVersion,
    val geofencingClient: GeofencingClient,
    val permissionChecker: PermissionChecker,
) : InstantGeofencer {

    /**
     * The fixed request id links adding and removing, so each call to plant or remove targets the
     * same single geofence.
     */
    companion object {
        private const val REQUEST_ID = "FGS_INSTANT_GEOFENCE"
        val responsiveness = 5.seconds
        val latitude: Double = -48.876667
        val longitude: Double = -123.393333
    }

    /**
     * The pending intent is built on first access, which only happens in addGeofences, so
     * constructing this class does not touch the receiver.
     */
    val pendingIntentLazy = lazy {
        InstantTriggerBroadcastReceiver.getGeofencePendingIntent(context)
    }

    val pendingIntent: PendingIntent
        get() = pendingIntentLazy.value

    val log = LoggerFactory.getLogger("FGS.InstantGeofencePlanter")

    override suspend fun plantInstantGeofence() {
        if (!hasLocationPermissions()) {
            log.warning("No permission for instant geofence")
            return
        }
        try {
            log.debug("Planting instant geofence")
            addGeofences()
            log.info("Planted  instant geofence")
        } catch (th: Throwable) {
            log.error("Planting instant geofence failed", throwable = th)
        }
    }

    /**
     * Unlike planting, a missing permission here returns silently without a warning log.
     */
    override suspend fun removeInstantGeofence() {
        if (!hasLocationPermissions()) return
        try {
            log.debug("Removing instant geofence")
            removeGeofences()
            log.info("Removed instant geofence")
        } catch (th: Throwable) {
            log.error("Removing instant geofence failed", throwable = th)
        }
    }

    suspend fun addGeofences() {
        // The fence never expires, so it lasts until removed, and it has a 500 meter radius; 5
        // seconds of responsiveness becomes 5000 ms.
        val geofence = Geofence.Builder()
            .setRequestId(REQUEST_ID)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
            .setCircularRegion(latitude, longitude, 500f)
            .setNotificationResponsiveness(responsiveness.inWholeMilliseconds.toInt())
            .build()
        // INITIAL_TRIGGER_EXIT makes an exit fire right away if the device is already outside the
        // region when the fence is added.
        val geofencingRequest = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
            .addGeofence(geofence)
            .build()
        geofencingClient.addGeofences(geofencingRequest, pendingIntent).await()
    }

    suspend fun removeGeofences() {
        // Removal goes by request id alone, so the pending intent is neither needed nor created
        // here.
        geofencingClient.removeGeofences(listOf(REQUEST_ID)).await()
    }

    /**
     * Every listed permission must be granted; one denial is enough to give false.
     */
    fun hasLocationPermissions(): Boolean = requiredPermissions.all { permissionChecker.hasPermission(it) }

    val requiredPermissions: List<String>
        get() = if (buildVersion.isQOrLater()) {
            listOf(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
}
