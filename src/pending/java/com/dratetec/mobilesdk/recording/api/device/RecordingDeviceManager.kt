package com.dratetec.mobilesdk.recording.api.device

import com.dratetec.mobilesdk.recording.api.device.model.RecordingDevice
import unnamed.uz2

/**
 * Allows managing device settings.
 */
interface RecordingDeviceManager {

    /**
     * Returns the recording devices.
     */
    fun getRecordingDevices(): uz2<List<RecordingDevice>?>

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
