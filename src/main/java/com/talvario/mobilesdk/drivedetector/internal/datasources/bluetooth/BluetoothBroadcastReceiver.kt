/*
 * Receives Bluetooth headset and A2DP connection-state broadcasts and forwards them to the
 * bluetooth route of ReceiverRouter, while any other action is logged as a warning and dropped.
 */
package com.talvario.mobilesdk.drivedetector.internal.datasources.bluetooth

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.LoggerFactory
import unnamed.ReceiverRouter

internal class BluetoothBroadcastReceiver : BroadcastReceiver() {

    private val logger = LoggerFactory.getLogger("DD.BluetoothBroadcastReceiver")

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            logger.debug("Bluetooth broadcast")
            // A null intent gives a null action, which is not in the list, so it takes the warning
            // branch.
            if (connectionActions.contains(intent?.action)) {
                ReceiverRouter.bluetooth().brandNewIntent(intent)
            } else {
                logger.warn(
                    "Ignoring intent with irrelevant action",
                    mapOf("action" to "${intent?.action}")
                )
            }
        } catch (e: Throwable) {
            // Every Throwable is caught here, so a failure inside routing is only logged and never
            // escapes onReceive.
            logger.error("Bluetooth broadcast failed", throwable = e)
        }
    }

    companion object {
        private val connectionActions = listOf(
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED,
            BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED,
        )
    }
}
