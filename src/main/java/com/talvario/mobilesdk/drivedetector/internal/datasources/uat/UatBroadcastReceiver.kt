/*
 * Receives the broadcasts sent to this receiver and passes each intent to the handler from
 * ReceiverRouter, logging any failure instead of letting it escape onReceive. The companion builds
 * the PendingIntent that targets this receiver.
 */
package com.talvario.mobilesdk.drivedetector.internal.datasources.uat

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.LoggerFactory
import unnamed.PendingIntentFlags
import unnamed.ReceiverRouter

class UatBroadcastReceiver : BroadcastReceiver() {
    private val log = LoggerFactory.createLogger("DD.UatBroadcastReceiver")

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        // The intent is handed over as is; the handler does the filtering.
        try {
            log.debug("Uat broadcast")
            ReceiverRouter.uatIntentHandler().handle(intent)
        } catch (t: Throwable) {
            log.error("Uat broadcast failed", throwable = t)
        }
    }

    companion object {
        /**
         * The fixed request code 0 and explicit intent make repeated calls resolve to one
         * PendingIntent, whose extras FLAG_UPDATE_CURRENT replaces.
         */
        fun createPendingIntent(context: Context): PendingIntent =
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, UatBroadcastReceiver::class.java),
                PendingIntentFlags.MUTABILITY or PendingIntent.FLAG_UPDATE_CURRENT,
            )
    }
}
