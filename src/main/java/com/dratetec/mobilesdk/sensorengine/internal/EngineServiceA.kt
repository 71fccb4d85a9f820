package com.dratetec.mobilesdk.sensorengine.internal

/** Whether a Bluetooth audio device is connected ([BluetoothProfileChecker], [BluetoothConnectPermissionCheck]). */
interface EngineServiceA {
    fun isAudioProfileConnected(): Boolean
}
