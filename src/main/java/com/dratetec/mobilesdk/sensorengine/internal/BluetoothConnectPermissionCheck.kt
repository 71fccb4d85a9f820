/*
 * Reports whether an audio Bluetooth profile is connected, returning false without asking the
 * delegate when the BLUETOOTH_CONNECT permission is missing.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest.permission

internal class BluetoothConnectPermissionCheck(
    private val delegate: BluetoothProfileChecker,
    private val permissionChecker: PermissionChecker
) : EngineServiceA {
    override fun isAudioProfileConnected(): Boolean = when {
        !permissionChecker.hasPermission(permission.BLUETOOTH_CONNECT) -> false
        else -> delegate.isAudioProfileConnected()
    }
}
