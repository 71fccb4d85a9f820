/*
 * Groups the requested mode, enhanced trip recording state, GPS authorization status and standby
 * flag into one data-class value compared field by field.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState

data class ModeConfigParams(
    val requestedMode: AbstractSingletonBase,
    val enhancedTripRecordingState: SensorEngineEnhancedTripRecordingState,
    val gpsState: AuthorizationStatus,
    val isInStandby: Boolean
)
