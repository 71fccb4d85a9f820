/*
 * Builds a broadcast PendingIntent aimed at WakeupGeofenceReceiver, using the context from the
 * holder.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.PendingIntent
import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupGeofenceReceiver

internal class WakeupPendingIntentFactory(
    private val contextHolder: GeofencePlanter,
) : () -> PendingIntent {
    override fun invoke(): PendingIntent {
        val appContext = contextHolder.context
        // Request code 0 and the same explicit intent make repeated calls match one PendingIntent;
        // FLAG_UPDATE_CURRENT updates its extras rather than creating another.
        return PendingIntent.getBroadcast(
            appContext,
            0,
            Intent(appContext, WakeupGeofenceReceiver::class.java),
            SdkFlags.mutabilityFlags or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }
}
