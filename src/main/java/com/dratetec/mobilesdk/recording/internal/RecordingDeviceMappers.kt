package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.device.model.RecordingDevice
import com.dratetec.mobilesdk.recording.internal.database.model.RecordingDeviceEntity
import com.dratetec.mobilesdk.recording.internal.network.driver.model.ActivateDeviceRequest
import com.dratetec.mobilesdk.recording.internal.network.driver.model.ActiveDeviceResponse

/**
 * Extension functions to map between domain models and entities/network models.
 */

/** Map domain RecordingDevice to network ActivateDeviceRequest */
internal fun RecordingDevice.toActivateDeviceRequest(): ActivateDeviceRequest {
    // Only the device ID is sent; the name and the current and active flags are not part of the
    // request.
    return ActivateDeviceRequest(deviceId = deviceId)
}

/** Map ActiveDeviceResponse to RecordingDeviceEntity, or null when the response carries no device ID */
internal fun ActiveDeviceResponse.toRecordingDeviceEntity(currentDeviceId: String, isActive: Boolean): RecordingDeviceEntity? =
    activeRecordingDevice.deviceId?.let { RecordingDeviceEntity(
        deviceId = it,
        isCurrent = currentDeviceId == it,
        description = "",
        active = isActive
    ) }

/** Map database RecordingDeviceEntity to domain RecordingDevice */
internal fun RecordingDeviceEntity.toRecordingDevice(): RecordingDevice {
    // An entity built from a server response has an empty description, so the resulting name is
    // empty too.
    return RecordingDevice(
        deviceId = deviceId,
        isCurrent = isCurrent,
        description = description,
        active = active
    )
}
