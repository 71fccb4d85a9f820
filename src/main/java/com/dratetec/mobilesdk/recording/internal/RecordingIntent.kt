/*
 * Holds the four recording intent flags taken from the API model.
 */
package com.dratetec.mobilesdk.recording.internal

internal data class RecordingIntent(
    val unattendedTripRecording: Boolean,
    val heartbeat: Boolean,
    val driverRecordingIntent: Boolean,
    val companyRecordingIntent: Boolean,
)
