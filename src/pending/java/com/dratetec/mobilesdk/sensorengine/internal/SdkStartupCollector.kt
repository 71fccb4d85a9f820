package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map

internal class SdkStartupCollector(private val sdkStartup: SdkStartupTask) {
    suspend fun invoke(scope: CoroutineScope) {
        // Emits true only when recording is enabled and Bluetooth permission is not required.
        // conflate hands a slow toggle only the latest value.
        sdkStartup.sdkConfiguration.configurationFlow().map { c -> c.sourceConfiguration.isBluetoothPermissionRequired }
            .combine(sdkStartup.recordingManager.stateFlow().map { e -> e.isEnabled }) { isBTPermRequired, enabled ->  enabled && !isBTPermRequired
        }.conflate().collect(BluetoothReceiverToggle(sdkStartup))
    }
}
