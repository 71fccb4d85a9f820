/*
 * Turns headset and A2DP connection-state broadcasts into a BLUETOOTH_CONNECT wakeup trigger on
 * the engine's trigger source. Only the connected state adds a trigger; other states are just
 * logged, and any other action, or a null intent, gets a warning.
 */
package com.dratetec.mobilesdk.sensorengine.internal.wakeup

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.Logger
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2
import com.dratetec.mobilesdk.sensorengine.internal.WakeupReason

internal class WakeupBluetoothConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED,
            BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                // The !! cannot throw here, because a matching non-null action implies the intent
                // is non-null.
                handleConnectionState(intent!!)
            }
            else ->
                Logger.warning("WakeupBluetoothConnectivityReceiver", "WakeupBluetoothConnectivityReceiver receives unexpected intent", emptyMap(), null)
        }
    }

    companion object {

        /**
         * The function is kept in the companion and reads only the intent and the holder, so it
         * needs no receiver instance.
         */
        private fun handleConnectionState(intent: Intent) {
            // BluetoothA2dp.EXTRA_STATE and the headset extra share the BluetoothProfile key, so
            // this read serves both actions; a missing extra yields -1, which matches no state.
            val state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1)
            Logger.debug("WakeupBluetoothConnectivityReceiver", "WakeupBluetoothConnectivityReceiver receive intent", mapOf("action" to intent.action.toString(), "state" to state.toString()), null)

            // Connecting, disconnecting and disconnected states fall through without a trigger.
            if (state == BluetoothHeadset.STATE_CONNECTED) {
                Logger.debug("WakeupBluetoothConnectivityReceiver", "WakeupBluetoothConnectivityReceiver bluetooth connected", emptyMap(), null)

                val component = SensorEngineHolder2.getSensorEngineComponentOrNull()
                if (component == null) {
                    Logger.warning(SensorEngineHolder2::class.java.simpleName, "Sensor engine has not been initialized", emptyMap(), null)
                }
                component?.triggerSource()?.addTrigger(WakeupReason.BLUETOOTH_CONNECT)
            }
        }
    }
}
