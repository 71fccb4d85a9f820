/*
 * A broadcast receiver that forwards each instant-trigger intent to ComponentHolder's instant
 * trigger lifecycle. Its companion builds the two PendingIntents that target it. Their Intents are
 * equal, so only the distinct request codes keep the geofence and activity-transition
 * PendingIntents apart. FLAG_MUTABLE lets the system fill in the event data.
 */
package com.talvario.mobilesdk.fgs.internal.instanttriggers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.ComponentHolder
import unnamed.LoggerFactory

/**
 * Receives the instant geofence's and the instant activity-transition updates' broadcasts and
 * passes them to the running FGS component's instant triggers.
 */
internal class InstantTriggerBroadcastReceiver : BroadcastReceiver() {
    private val logger = LoggerFactory.getLogger("FGS.InstantTriggerBroadcastReceiver")

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any Throwable from the lifecycle is logged here instead of propagating out of onReceive.
        try {
            ComponentHolder.instantTriggerLifecycle().onIntentReceived(intent)
        } catch (t: Throwable) {
            logger.error("Instant trigger broadcast failed", throwable = t)
        }
    }

    companion object {
        private const val GEOFENCE_REQUEST_CODE = 1
        private const val UAT_REQUEST_CODE = 2

        fun getGeofencePendingIntent(context: Context): PendingIntent =
            PendingIntent.getBroadcast(
                context,
                GEOFENCE_REQUEST_CODE,
                Intent(context, InstantTriggerBroadcastReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )

        fun getUatPendingIntent(context: Context): PendingIntent =
            PendingIntent.getBroadcast(
                context,
                UAT_REQUEST_CODE,
                Intent(context, InstantTriggerBroadcastReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
    }
}
