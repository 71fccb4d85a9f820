/*
 * Sets the receiver component's enabled state through the Context and PackageManager held by the
 * SdkStartupTask. Each call sets the state outright, so repeating the same flag leaves it
 * unchanged.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.ComponentName
import android.content.pm.PackageManager
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupBluetoothConnectivityReceiver

/**
 * Enables or disables the Bluetooth connectivity wakeup receiver.
 */
internal class BluetoothReceiverToggle(
    private val receiver: SdkStartupTask,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enable: Boolean) {
        val componentName = ComponentName(receiver.context, WakeupBluetoothConnectivityReceiver::class.java)

        // DONT_KILL_APP keeps the app process alive while the component state changes.
        receiver.packageManager.setComponentEnabledSetting(
            componentName,
            if (enable) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            } else {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            },
            PackageManager.DONT_KILL_APP
        )
    }
}
