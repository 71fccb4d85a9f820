/*
 * Wraps another HardBrakeDetector so every call and the event stream go through the ApiLogger
 * before reaching the delegate. Both setters pass their argument, as a string, to logFunction,
 * with the delegate call as the block.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logFunction
import com.dratetec.mobilesdk.recording.api.hardbrake.HardBrakeDetector
import kotlinx.coroutines.CoroutineScope
import unnamed.shareInScope

internal class ApiLoggingHardBrakeDetector(
        private val delegate: HardBrakeDetector,
        private val apiLogger: ApiLogger,
        scope: CoroutineScope
) : HardBrakeDetector {

    override fun reportHardBrakeAlertSetting(enabled: Boolean) {
        apiLogger.logFunction(
            "reportHardBrakeAlertSetting",
            mapOf("enabled" to enabled.toString())
        ) {
            delegate.reportHardBrakeAlertSetting(enabled)
        }
    }

    override fun enableHardBrakeDetection(enabled: Boolean) {
        apiLogger.logFunction(
            "enableHardBrakeDetection",
            mapOf("enabled" to enabled.toString())
        ) {
            delegate.enableHardBrakeDetection(enabled)
        }
    }

    /**
     * lazy builds the logged, scope-shared flow on first read and then returns that same instance,
     * so the wrapping happens once rather than on every access.
     */
    override val hardBrakeEvent by lazy {
        delegate.hardBrakeEvent.logFlow(apiLogger, "hardBrakeEvent").shareInScope(scope)
    }
}
