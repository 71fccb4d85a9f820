package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map

internal class SdkStartupCollector(private val sdkStartup: SdkStartupTask) {
    suspend fun invoke(scope: CoroutineScope) {
        // Emits true only when the SDK configuration allows the Bluetooth wake-up and the state arms the wake-ups.
        // conflate hands a slow toggle only the latest value.
        (MappedFlow2(sdkStartup.sdkConfiguration.configuration.map(::parseSdkConfiguration)) as Flow<Boolean>)
            .combine(sdkStartup.recordingManager.getModeFlow().map { e -> e.armsWakeups }) { wakeupAllowed, armed ->  wakeupAllowed && armed
        }.conflate().collect(BluetoothReceiverToggle(sdkStartup)::invoke)
    }
}
