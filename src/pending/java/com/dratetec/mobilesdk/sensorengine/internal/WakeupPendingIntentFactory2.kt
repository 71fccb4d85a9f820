/*
 * Builds the broadcast PendingIntent that wakes WakeupActivityReceiver, using the host's context.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.PendingIntent
import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupActivityReceiver

/**
 * Creates the broadcast [PendingIntent] that targets [WakeupActivityReceiver].
 */
class WakeupPendingIntentFactory2(private val host: ActivityTransitionManager) : () -> PendingIntent {
    override fun invoke(): PendingIntent {
        // A fixed request code and an identical intent mean repeated calls reuse one
        // PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
        return PendingIntent.getBroadcast(
            host.context,
            0,
            Intent(host.context, WakeupActivityReceiver::class.java),
            DEFAULT_FLAGS or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }
}
