/*
 * Registers for Google Play services activity-transition updates on start and removes them on
 * stop, both gated on a permission check. start and stop pick the permission name the same way
 * from SensorConfig.isPaused and pass the same lazily built PendingIntent to the client, so
 * removal targets the intent that was registered. buildAndRequestTransitions builds the transition
 * list and reports asynchronous failures through logRequestFailure, while exceptions thrown during
 * the call itself are caught and reported in start.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity

internal class ActivityRecognitionManager(
    val context: Context,
    private val buildMaster: SensorConfig,
    private val permissionChecker: PermissionChecker,
    private val activityRecognitionClient: ActivityRecognitionClient
) : Startable {

    @Suppress("MagicNumber")
    override fun start() {
        // When isPaused is true the platform ACTIVITY_RECOGNITION permission is checked; otherwise
        // the Play services permission name is checked.
        val permission = if (buildMaster.isPaused) {
            Manifest.permission.ACTIVITY_RECOGNITION
        } else {
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
        }
        // Without the permission nothing is requested and only a warning is logged.
        if (permissionChecker.hasPermission(permission)) {
            try {
                buildAndRequestTransitions()
                // This logs once the request call returns, not when the returned Task succeeds.
                Logger.info(this::class.java.simpleName, "Requested instant activity transition updates")
            } catch (t: Throwable) {
                ErrorReporter.logError(
                    this::class.java,
                    "this::class.java.simpleName",
                    Logger,
                    "Exception requesting activity transition updates",
                    t = t
                )
            }
        } else {
            Logger.warning(this::class.java.simpleName, "Permission ACTIVITY_RECOGNITION missing")
        }
    }

    /**
     * Removes updates only when the same permission is held; otherwise it returns without logging.
     */
    override fun stop() {
        val permission = if (buildMaster.isPaused) {
            Manifest.permission.ACTIVITY_RECOGNITION
        } else {
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
        }
        if (permissionChecker.hasPermission(permission)) {
            try {
                // If stop runs before start, this access is what first creates the pendingIntent.
                activityRecognitionClient.removeActivityTransitionUpdates(pendingIntent)
            } catch (t: Throwable) {
                ErrorReporter.logError(
                    this::class.java,
                    "this::class.java.simpleName",
                    Logger,
                    "Failed to cancel activity transition updates",
                    t = t
                )
            }
        }
    }

    fun buildAndRequestTransitions() {
        @Suppress("MagicNumber")
        val activityTypes = intArrayOf(
            DetectedActivity.IN_VEHICLE,
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.STILL,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING
        )
        val transitions = intArrayOf(
            ActivityTransition.ACTIVITY_TRANSITION_ENTER,
            ActivityTransition.ACTIVITY_TRANSITION_EXIT
        )

        // Five activity types times ENTER and EXIT gives ten transitions, ordered IN_VEHICLE
        // enter, IN_VEHICLE exit, ON_BICYCLE enter, and so on.
        val transitionList = activityTypes.flatMap { activityType ->
            transitions.map { transition ->
                ActivityTransition.Builder()
                    .setActivityTransition(transition)
                    .setActivityType(activityType)
                    .build()
            }.toList()
        }.toMutableList()

        val transitionRequest = ActivityTransitionRequest(transitionList)

        // Only failure of the returned Task is observed; success has no listener.
        activityRecognitionClient.requestActivityTransitionUpdates(transitionRequest, pendingIntent)
            .addOnFailureListener(::logRequestFailure)
    }

    private fun logRequestFailure(exception: Exception) =
        Logger.error(
            this::class.java.simpleName,
            "Failed to request activity transition updates",
            e = exception
        )

    /**
     * Built on first access by ForegroundStartIntentProvider, which receives this manager, and
     * then reused by both request and removal.
     */
    private val pendingIntent: PendingIntent by lazy(ForegroundStartIntentProvider(this))
}
