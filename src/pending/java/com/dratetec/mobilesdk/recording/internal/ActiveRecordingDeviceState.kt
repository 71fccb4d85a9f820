package com.dratetec.mobilesdk.recording.internal

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import unnamed.b03

class ActiveRecordingDeviceState @Inject constructor(
    private val recordingDeviceRepository: RecordingDeviceStore2,
) : SensorScopeProvider {

    override fun getSensorSource(): Flow<Boolean> {
        return b03.t(
            recordingDeviceRepository.recordingDevices
                .map { devices ->
                    val currentDevices = devices.filter { it.isCurrent }
                    // True only when at least one current device is active; no current devices
                    // gives false.
                    currentDevices.isNotEmpty() && currentDevices.any { it.active }
                },
        )
    }
}
