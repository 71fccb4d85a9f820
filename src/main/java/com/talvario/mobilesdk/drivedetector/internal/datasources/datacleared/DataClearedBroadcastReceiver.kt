/*
 * Forwards package-data-cleared broadcasts to the dataCleared route of ReceiverRouter, and logs
 * and ignores intents with any other action.
 */
package com.talvario.mobilesdk.drivedetector.internal.datasources.datacleared

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.LoggerFactory
import unnamed.ReceiverRouter

internal class DataClearedBroadcastReceiver : BroadcastReceiver() {
    private val logger = LoggerFactory.getLogger("DD.DataClearedBroadcastReceiver")
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            logger.debug("Received data cleared broadcast")
            // A null intent compares as a null action, so it is logged as irrelevant rather than
            // routed.
            if (intent?.action == Intent.ACTION_PACKAGE_DATA_CLEARED) {
                ReceiverRouter.dataCleared().brandNewIntent(intent)
            } else {
                logger.warn(
                    "Ignoring intent with irrelevant action",
                    mapOf("action" to "${intent?.action}")
                )
            }
        } catch (throwable: Throwable) {
            // Routing errors are logged here so that onReceive itself never throws.
            logger.error("Data cleared broadcast failed", throwable = throwable)
        }
    }
}
