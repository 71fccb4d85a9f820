/*
 * Registers a broadcast receiver for activity updates, then asks the activity client for updates
 * at the given interval through the PendingIntent, and keeps the producer open until its channel
 * closes. The receiver is registered first, so it is in place before the update request is made.
 * If the request task is cancelled or fails, the channel is closed. Closing the channel ends
 * awaitClose, which then runs the remover with the same receiver and PendingIntent.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.PendingIntent
import android.content.IntentFilter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import androidx.core.content.ContextCompat

class ActivityUpdatesRegistration(
    private val activityWrapper: GoogleActivityWrapper,
    private val intentFilter: IntentFilter,
    private val detectionIntervalMillis: Long,
    private val pendingIntent: PendingIntent
) {
    /**
     * Suspends for the whole life of the producer. It returns only after the channel has closed
     * and the cleanup given to awaitClose has run.
     */
    suspend operator fun invoke(scope: ProducerScope<Any?>) {
        val receiver = ActivityUpdateReceiver(scope)
        // flags 4 = RECEIVER_NOT_EXPORTED
        ContextCompat.registerReceiver(
            activityWrapper.context,
            receiver,
            intentFilter,
            null,
            activityWrapper.handlerProvider.handler(),
            4
        )

        // Only cancel and failure have listeners, so a successful request leaves the channel open.
        activityWrapper.client.requestActivityUpdates(
            detectionIntervalMillis,
            pendingIntent
        )
            .addOnCanceledListener {
                onActivityUpdatesCancelled(scope)
            }
            .addOnFailureListener {
                onActivityUpdatesFailed(scope, it)
            }
        // Suspends until the channel is closed, then runs the cleanup
        scope.awaitClose(
            ActivityUpdatesRemover(
                activityWrapper,
                receiver,
                pendingIntent
            )
        )
    }

    companion object {
        private fun onActivityUpdatesCancelled(scope: ProducerScope<Any?>) {
            Logger.info(
                "GoogleActivityWrapper",
                "Requesting activity updates cancelled"
            )
            // Closing with a CancellationException ends the flow as cancelled. The failure path
            // below passes the task's own exception to the collector instead.
            scope.close(CancellationException("Requesting activity updates cancelled"))
        }

        private fun onActivityUpdatesFailed(scope: ProducerScope<Any?>, e: Exception) {
            Logger.error(
                "GoogleActivityWrapper",
                "Requesting activity updates failed",
                e = e
            )
            scope.close(e)
        }
    }
}
