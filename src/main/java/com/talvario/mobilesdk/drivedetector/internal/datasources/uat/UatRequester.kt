/*
 * Registers for activity transition updates with the ActivityRecognitionClient, which delivers
 * them through UatBroadcastReceiver's PendingIntent. request() first checks the activity
 * recognition permission, then builds the transition request and suspends until the returned task
 * is awaited. A missing permission only logs a warning, and any failure is logged rather than
 * thrown to the caller. The PendingIntent is created lazily, so it is built only once a request
 * has passed the permission check.
 */
package com.talvario.mobilesdk.drivedetector.internal.datasources.uat

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import javax.inject.Inject
import unnamed.BuildInfo
import unnamed.LoggerFactory
import unnamed.PermissionChecker
import unnamed.TransitionUpdatesRequester
import unnamed.await

class UatRequester
    @Inject
    constructor(
        context: Context,
        private val activityRecognitionClient: ActivityRecognitionClient,
        private val buildVersion: BuildInfo,
        private val permissionChecker: PermissionChecker,
    ) : TransitionUpdatesRequester {
        private val log = LoggerFactory.createLogger("DD.UatRequester")
        private val pendingIntent by lazy {
            UatBroadcastReceiver.createPendingIntent(context)
        }

        override suspend fun request() {
            if (!hasPermission()) {
                log.warn("No permission for Uat")
                return
            }
            try {
                log.debug("Requesting Uat")
                requestActivityTransitions()
                log.info("Requested Uat")
            } catch (t: Throwable) {
                log.error("Failed requesting Uat", throwable = t)
            }
        }

        // Lint's permission check is suppressed because request() verifies the permission before
        // calling this method.
        @SuppressLint("MissingPermission")
        private suspend fun requestActivityTransitions() {
            val activityTypes =
                intArrayOf(
                    DetectedActivity.IN_VEHICLE,
                    DetectedActivity.ON_BICYCLE,
                )

            val activityTransitions =
                intArrayOf(
                    ActivityTransition.ACTIVITY_TRANSITION_ENTER,
                    ActivityTransition.ACTIVITY_TRANSITION_EXIT,
                )

            // Every activity type is paired with every transition kind, giving 2 x 2 = 4
            // transitions: enter and exit for IN_VEHICLE and for ON_BICYCLE.
            val transitions =
                activityTypes.flatMap { type ->
                    activityTransitions.map { transition ->
                        ActivityTransition.Builder()
                            .setActivityTransition(transition)
                            .setActivityType(type)
                            .build()
                    }
                }

            val request = ActivityTransitionRequest(transitions)
            val task = activityRecognitionClient.requestActivityTransitionUpdates(request, pendingIntent)
            // Any exception raised while awaiting propagates to the catch in request().
            task.await()
        }

        @SuppressLint("InlinedApi")
        private fun hasPermission(): Boolean {
            // From API 29 (Q) the platform ACTIVITY_RECOGNITION runtime permission applies, and
            // that constant is only read there. Older versions check the Play services permission
            // string instead.
            val permission =
                if (buildVersion.isAtLeastQ()) {
                    Manifest.permission.ACTIVITY_RECOGNITION
                } else {
                    "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
                }
            return permissionChecker.hasPermission(permission)
        }
    }
