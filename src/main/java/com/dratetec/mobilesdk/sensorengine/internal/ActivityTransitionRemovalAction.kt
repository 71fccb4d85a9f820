/*
 * Stops activity-transition tracking when invoked: unregisters the receiver from the wrapper's
 * context, then removes the client's updates for the wrapper's pending intent.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ActivityTransitionRemovalAction(
    private val googleActivityWrapper: GoogleActivityWrapper,
    private val activityTransitionReceiver: ActivityTransitionReceiver
) : () -> Unit {
    override fun invoke() = stopTracking()

    private fun stopTracking() {
        googleActivityWrapper.context.unregisterReceiver(activityTransitionReceiver)
        // Removal completes asynchronously; a failure is only logged and is never thrown to the
        // invoker.
        googleActivityWrapper.client.removeActivityTransitionUpdates(googleActivityWrapper.pendingIntent).addOnFailureListener {
            SensorLogger.instance.info("GoogleActivityWrapper", "Removing activity transition updates failed", throwable = it)
        }
    }
}
