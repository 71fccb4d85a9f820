/*
 * One recording device stored in recording_devices. isCurrent and active are separate flags, so a
 * device may have either, both or neither set.
 */
package com.dratetec.mobilesdk.recording.internal.database.model

internal data class RecordingDeviceEntity(
    val deviceId: String,
    val isCurrent: Boolean,
    val description: String,
    val active: Boolean
) {
    companion object {

        /**
         * Name of the entities table
         */
        const val TABLE_NAME = "recording_devices"

    }
}
