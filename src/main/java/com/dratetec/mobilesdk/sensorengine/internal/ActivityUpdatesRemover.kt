/*
 * Tears down an activity-recognition subscription by unregistering the receiver from the wrapper's
 * context and removing updates for the pending intent; as a () -> Unit it can serve as a cleanup
 * callback.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.PendingIntent

internal class ActivityUpdatesRemover(
    private val activityWrapper: GoogleActivityWrapper,
    private val receiver: ActivityUpdateReceiver,
    private val pendingIntent: PendingIntent
) : () -> Unit {
    fun removeUpdates() {
        activityWrapper.context.unregisterReceiver(receiver)
        // A failed removal is only logged, and the receiver is already unregistered by then.
        activityWrapper.client.removeActivityUpdates(pendingIntent).addOnFailureListener { exception ->
            SensorLogger.instance.info("GoogleActivityWrapper", "Removing activity updates failed", throwable = exception)
        }
    }

    override fun invoke() {
        removeUpdates()
    }


}
