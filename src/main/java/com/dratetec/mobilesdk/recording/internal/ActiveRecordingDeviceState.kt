/*
 * Emits true when at least one repository device marked current is also active, and emits again
 * only when that answer changes.
 */
package com.dratetec.mobilesdk.recording.internal

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged

class ActiveRecordingDeviceState @Inject constructor(
    private val recordingDeviceRepository: RecordingDeviceStore2,
) : SensorScopeProvider {

    override val sensorSource: Flow<Boolean> get() {
        return (
            recordingDeviceRepository.recordingDevices
                .map { devices ->
                    val currentDevices = devices.orEmpty().filter { it.isCurrent }
                    // A null device list counts as empty, so it yields false, as does a list where
                    // no device is current.
                    currentDevices.isNotEmpty() && currentDevices.any { it.active }
                }
        ).distinctUntilChanged()
    }
}
