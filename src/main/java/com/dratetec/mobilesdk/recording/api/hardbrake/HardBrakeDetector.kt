package com.dratetec.mobilesdk.recording.api.hardbrake

import com.dratetec.mobilesdk.recording.api.hardbrake.model.HardBrakeEvent
import kotlinx.coroutines.flow.Flow

/**
 * Emits hard brake events. Detection can no longer be switched on or off, so callers report only
 * the user's hard brake alert setting.
 */
interface HardBrakeDetector {

    /**
     * Observe hard brake events.
     */
    val hardBrakeEvent: Flow<HardBrakeEvent>

    /**
     * Reports the status of the hard brake alert setting.
     *
     * @param enabled: whether the hard brake alert setting is enabled
     */
    fun reportHardBrakeAlertSetting(enabled: Boolean)

    /**
     * Use this function to enable or disable hard braking detection.
     *
     * @param enabled: whether or not to report hard brake events
     */
    @Deprecated("Hard Brake Detection is no longer configurable. Instead, report the Hard Brake Alert setting via reportHardBrakeAlertSetting.")
    fun enableHardBrakeDetection(enabled: Boolean)
}
