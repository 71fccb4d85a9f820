/*
 * Exposes the device repository through RecordingDeviceManager. Reads return the repository's flow
 * directly, and writes go to the repository and are then followed by a refresh.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.device.RecordingDeviceManager
import com.dratetec.mobilesdk.recording.api.device.model.RecordingDevice
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Implementation of [RecordingDeviceManager].
 */
internal class RecordingDeviceManagerImpl @Inject constructor(
    private val repository: RecordingDeviceRepository
) : RecordingDeviceManager {

    override fun getRecordingDevices(): Flow<List<RecordingDevice>> =
        repository.recordingDevices

    override suspend fun updateRecordingDevice(device: RecordingDevice) {
        repository.updateRecordingDevice(device)
        // The refresh starts only after updateRecordingDevice returns, and it is skipped if the
        // update throws.
        repository.refresh()
    }

    override suspend fun refresh() {
        repository.refresh()
    }
}
