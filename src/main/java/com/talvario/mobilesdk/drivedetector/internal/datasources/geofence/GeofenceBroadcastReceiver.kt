/*
 * Routes geofence broadcasts to ReceiverRouter and supplies the PendingIntents that target this
 * receiver, one for each GeofenceType. GeofencePlanter both registers and removes geofences
 * through getPendingIntent, so each type gets back the same cached PendingIntent on every call.
 */
package com.talvario.mobilesdk.drivedetector.internal.datasources.geofence

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.GeofenceType
import unnamed.LoggerFactory
import unnamed.PendingIntentFlags
import unnamed.ReceiverRouter

internal class GeofenceBroadcastReceiver : BroadcastReceiver() {

    private val logger = LoggerFactory.getLogger("DD.GeofenceBroadcastReceiver")

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            logger.debug("Geofence broadcast")
            ReceiverRouter.geofence().brandNewIntent(intent)
        } catch (e: Throwable) {
            logger.error("Geofence broadcast failed", throwable = e)
        }
    }

    companion object {

        /**
         * Process-wide cache keyed by type, filled lazily by getPendingIntent and never cleared in
         * this class.
         */
        private val pendingIntents: MutableMap<GeofenceType, PendingIntent> = mutableMapOf()

        private fun createPendingIntent(context: Context, type: GeofenceType): PendingIntent {
            return PendingIntent.getBroadcast(
                context,
                requestCode(type),
                Intent(context, GeofenceBroadcastReceiver::class.java),
                PendingIntentFlags.defaultFlags or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        fun getPendingIntent(context: Context, type: GeofenceType): PendingIntent {
            // The context passed on the first call for a type is the one the cached intent is
            // built with.
            return pendingIntents.getOrPut(type) {
                createPendingIntent(context, type)
            }
        }

        // A distinct request code per geofence type keeps their pending intents apart
        private fun requestCode(type: GeofenceType): Int =
            when (type) {
                GeofenceType.User -> 777
                GeofenceType.Parked -> 888
            }
    }
}
