package com.dratetec.mobilesdk.recording.api.device.error

/**
 * An exception thrown when no device is found for the given id.
 */
class DeviceNotFoundError(deviceId: String) : Exception("The device is not found with the provided id $deviceId.")
