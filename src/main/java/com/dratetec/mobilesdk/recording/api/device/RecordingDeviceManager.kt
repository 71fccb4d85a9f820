package com.dratetec.mobilesdk.recording.api.device

import com.dratetec.mobilesdk.recording.api.device.model.RecordingDevice
import kotlinx.coroutines.flow.Flow

/**
 * Allows managing device settings.
 */
interface RecordingDeviceManager {

    /**
     * Returns the recording devices.
     */
    fun getRecordingDevices(): Flow<List<RecordingDevice>?>

    /**
     * Refresh the list of recording devices.
     */
    suspend fun refresh()

    /**
     * Updates a recording device corresponding with the object passed as an argument.
     *
     * @param device RecordingDevice to update.
     */
    suspend fun updateRecordingDevice(
        device: RecordingDevice
    )
}
