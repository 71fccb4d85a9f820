package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest

/**
 * The audio route location rows record: Bluetooth audio, else headphones, else the default route;
 * unknown when neither is connected but the Bluetooth state could not be read (from Android 12,
 * without the BLUETOOTH_CONNECT permission).
 */
class EngineDependencies(
    private val bluetoothAudio: EngineServiceA,
    private val headphones: HeadphoneConnectionState,
    private val buildMaster: SensorConfig,
    private val permissionChecker: PermissionChecker2,
) : AudioRoute {
    override val name: String
        get() = when {
            bluetoothAudio.isAudioProfileConnected() -> AudioRoute.BLUETOOTH_ACL
            headphones.isConnected -> AudioRoute.JACK_ROUTE
            !buildMaster.isActive || permissionChecker.hasPermission(Manifest.permission.BLUETOOTH_CONNECT) -> AudioRoute.DEFAULT_ROUTE
            else -> AudioRoute.UNKNOWN_ROUTE
        }
}
