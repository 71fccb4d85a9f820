/*
 * Listens for activity transitions for as long as the given producer scope stays open. A receiver
 * is registered on the owner's handler, a transition request is sent through the owner's client
 * with the owner's pending intent, and the call then suspends in awaitClose. A cancelled or failed
 * request cancels the scope and so ends the wait; whenever the scope closes, the removal action
 * built from the owner and the same receiver runs.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.ProducerScope
import androidx.core.content.ContextCompat
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose

internal class ActivityTransitionRegistration(
    private val owner: GoogleActivityWrapper,
    private val register: Boolean,
) {
    suspend fun registerTransitions(scope: ProducerScope<Any?>) {
        val transitionReceiver = ActivityTransitionReceiver(scope)
        ContextCompat.registerReceiver(
            owner.context,
            transitionReceiver,
            GoogleActivityWrapper.transitionIntentFilter,
            null,
            owner.handlerProvider.handler(),
            4 // RECEIVER_NOT_EXPORTED
        )

        // With register true, both IN_VEHICLE and ON_BICYCLE are watched; otherwise only
        // IN_VEHICLE is.
        val activities = if (register) {
            listOf(DetectedActivity.IN_VEHICLE, DetectedActivity.ON_BICYCLE)
        } else {
            listOf(DetectedActivity.IN_VEHICLE)
        }

        val allTransitions = listOf(
            ActivityTransition.ACTIVITY_TRANSITION_ENTER,
            ActivityTransition.ACTIVITY_TRANSITION_EXIT
        )

        // Every activity is paired with both enter and exit, so the request holds four transitions
        // when register is true and two otherwise.
        val transitions = activities.flatMap { activityType ->
            allTransitions.map { transitionType ->
                ActivityTransition.Builder()
                    .setActivityType(activityType)
                    .setActivityTransition(transitionType)
                    .build()
            }
        }

        owner.client.requestActivityTransitionUpdates(
            ActivityTransitionRequest(transitions), owner.pendingIntent
        ).addOnCanceledListener {
            with(Logger) {
                SensorLogger.instance.wtf(
                    "GoogleActivityWrapper",
                    "Requesting activity transition updates cancelled"
                )
            }
            // Cancelling the producer scope ends the awaitClose below, so the flow stops instead
            // of waiting on a request that never took effect.
            scope.cancel(
                cause = CancellationException(
                    "Requesting activity transition updates cancelled"
                )
            )

        }.addOnFailureListener {
            with(Logger) {
                SensorLogger.instance.debug(
                    "GoogleActivityWrapper",
                    "Requesting activity transition updates failed",
                    throwable = it
                )
            }
            // The failure exception is passed along as the cancellation cause.
            scope.cancel("Requesting activity transition updates failed", it)
        }

        scope.awaitClose(
            ActivityTransitionRemovalAction(
                owner,
                transitionReceiver
            )
        )
    }
}
