/*
 * Registers and removes activity transition updates with the Play services
 * ActivityRecognitionClient, delivered through a PendingIntent from
 * InstantTriggerBroadcastReceiver. Both public calls first check the activity recognition
 * permission and return early when it is missing. Errors from the client are caught and logged, so
 * neither call throws to its caller.
 */
package unnamed

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import com.talvario.mobilesdk.fgs.internal.instanttriggers.InstantTriggerBroadcastReceiver
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import javax.inject.Inject
import unnamed.LoggerFactory as Logging
import kotlinx.coroutines.tasks.await

/**
 * Requests and cancels activity transition updates that are delivered to the
 * [InstantTriggerBroadcastReceiver].
 */
internal class InstantUatRequester @Inject constructor(
    private val context: Context,
    private val buildVersion: BuildVersion,
    private val activityRecognitionClient: ActivityRecognitionClient,
    private val permissionChecker: PermissionChecker,
) : InstantUatRequesterApi {

    private val logger = Logging.getLogger("FGS.InstantUatRequester")

    /**
     * Built on first use and then kept, so request and cancel pass the same PendingIntent and
     * removal targets the registration made by the request.
     */
    private val pendingIntent: PendingIntent by lazy {
        InstantTriggerBroadcastReceiver.getUatPendingIntent(context)
    }

    override suspend fun requestInstantUat() {
        if (!hasActivityRecognitionPermission()) {
            logger.warn("No permission for instant Uat")
            return
        }

        try {
            logger.info("Requesting instant Uat")
            requestActivityTransitionUpdates()
            logger.debug("Requested instant Uat")
        } catch (e: Throwable) {
            logger.error("Requesting instant Uat failed", throwable = e)
        }
    }

    override suspend fun cancelInstantUat() {
        // Unlike the request path, a missing permission returns here without logging a warning.
        if (!hasActivityRecognitionPermission()) return

        try {
            logger.info("Cancelling instant Uat")
            removeActivityTransitionUpdates()
            logger.debug("Cancelled instant Uat")
        } catch (e: Throwable) {
            logger.error("Cancelling instant Uat failed", throwable = e)
        }
    }

    private suspend fun removeActivityTransitionUpdates() {
        activityRecognitionClient.removeActivityTransitionUpdates(pendingIntent).await()
    }

    private suspend fun requestActivityTransitionUpdates() {
        val activityTypes = intArrayOf(
            DetectedActivity.IN_VEHICLE,
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.STILL,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING,
        )
        val transitionTypes = intArrayOf(
            ActivityTransition.ACTIVITY_TRANSITION_ENTER,
            ActivityTransition.ACTIVITY_TRANSITION_EXIT,
        )
        // Pairs each of the five activity types with both enter and exit, giving ten transitions,
        // e.g. IN_VEHICLE enter and IN_VEHICLE exit.
        val activityTransitions = buildList {
            activityTypes.forEach { activityType ->
                transitionTypes.forEach { transitionType ->
                    ActivityTransition.Builder()
                        .setActivityTransition(transitionType)
                        .setActivityType(activityType)
                        .build()
                        .apply(::add)
                }
            }
        }
        val request = ActivityTransitionRequest(activityTransitions)
        // await suspends until the Play services task completes and rethrows its failure, which
        // requestInstantUat catches and logs.
        activityRecognitionClient
            .requestActivityTransitionUpdates(request, pendingIntent)
            .await()
    }

    private fun hasActivityRecognitionPermission(): Boolean {
        // From Android 10 the platform ACTIVITY_RECOGNITION runtime permission is checked; on
        // older versions the Play services permission string is checked instead.
        val permission = if (buildVersion.isAtLeastAndroid10()) {
            Manifest.permission.ACTIVITY_RECOGNITION
        } else {
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
        }
        return permissionChecker.hasPermission(permission)
    }
}
