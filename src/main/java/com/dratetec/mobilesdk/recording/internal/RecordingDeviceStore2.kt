package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.device.model.RecordingDevice
import kotlinx.coroutines.flow.Flow

/** API interface for managing recording devices. */
interface RecordingDeviceStore2 {
	/** Flow of recording devices. */
	val recordingDevices: Flow<List<RecordingDevice>?>

	/** Updates the given recording device. */
	suspend fun updateRecordingDevice(device: RecordingDevice)

	/** Refresh the device list. */
	suspend fun refresh()
}
