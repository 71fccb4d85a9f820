/*
 * Maps the recording intent API model to the internal RecordingIntent, one flag at a time.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.network.recordingintent.model.RecordingIntentApiModel

internal fun RecordingIntentApiModel.toRecordingIntent(): RecordingIntent {
    // Flags copy across unchanged, so a field added to either type must be mapped here.
    return RecordingIntent(
        unattendedTripRecording = this.unattendedTripRecording,
        heartbeat = this.heartbeat,
        driverRecordingIntent = this.driverRecordingIntent,
        companyRecordingIntent = this.companyRecordingIntent,
    )
}
