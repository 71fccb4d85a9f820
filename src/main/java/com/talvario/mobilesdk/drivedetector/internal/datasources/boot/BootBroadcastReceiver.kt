/*
 * Hands every broadcast it receives, with no action check and even when the intent is null, to the
 * boot route of ReceiverRouter, logging any Throwable instead of letting it escape.
 */
package com.talvario.mobilesdk.drivedetector.internal.datasources.boot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.LoggerFactory
import unnamed.ReceiverRouter

internal class BootBroadcastReceiver : BroadcastReceiver() {

    private val logger = LoggerFactory.getLogger("DD.BootBroadcastReceiver")

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            logger.debug("Boot broadcast")

            ReceiverRouter.boot().brandNewIntent(intent)
        } catch (e: Throwable) {
            logger.error("Boot broadcast failed", throwable = e)
        }
    }
}
