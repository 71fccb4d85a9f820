/*
 * Maps the public recording configuration and the init-time settings into the sensor engine
 * configuration. The entry function builds a detector state from the unified drive detector flag.
 * It copies the optional notification settings field by field and translates the recording mode
 * enum.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingMode
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingNotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration as SensorEngineMode

internal fun createSensorEngineConfig(
    baseUrl: String,
    recordingConfiguration: TrueMotionRecordingConfiguration,
    initTimeConfig: InitTimeConfig,
): SensorEngineConfiguration {
    val detectorState = DetectorState.TrueMotionState(
        externalDetector = initTimeConfig.unifiedDriveDetectorEnabled,
    )

    return SensorEngineConfiguration(
        baseUrl = baseUrl,
        sensorEngineNotificationConfiguration = recordingConfiguration.recordingNotificationConfiguration?.toNotificationConfig(),
        sensorEnginePlaybackMode = recordingConfiguration.recordingMode.toSensorEngineMode(),
        sensorEngineMode = detectorState,
    )
}

private fun TrueMotionRecordingNotificationConfiguration.toNotificationConfig() =
    NotificationConfiguration(
        iconId = iconId,
        id = id,
        title = title,
        text = text,
        extender = extender,
    )

/**
 * Because this when is used as an expression, it must cover every mode. For example, STANDARD maps
 * to the engine's NONE and PLAYBACK maps to PLAYBACK.
 */
private fun TrueMotionRecordingMode.toSensorEngineMode() = when (this) {
    TrueMotionRecordingMode.STANDARD -> SensorEngineMode.NONE
    TrueMotionRecordingMode.PLAYBACK -> SensorEngineMode.PLAYBACK
}
