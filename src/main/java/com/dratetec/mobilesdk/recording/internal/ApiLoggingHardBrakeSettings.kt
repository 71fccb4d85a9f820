/*
 * Wraps a ToggleController so that its hard-brake event stream and its enable switch pass through
 * ApiLogger, while the delegate does the actual work.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged
import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent2
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import kotlinx.coroutines.flow.Flow

/**
 * Decorates [delegate] with [ApiLogger] instrumentation.
 */
internal class ApiLoggingHardBrakeSettings(
    private val delegate: ToggleController,
    private val apiLogger: ApiLogger
) : ToggleController {
    /**
     * The getter calls logFlow on the delegate's flow under the name "hardBrakeEvent" on every
     * access, because this is a computed property and not a stored value.
     */
    override val stateFlow: Flow<HardBrakeEvent2>
        get() = delegate.stateFlow.logFlow(apiLogger, "hardBrakeEvent")

    /**
     * Records the call as "reportHardBrakeAlertSetting" with the flag as a string such as "true",
     * then runs the delegate inside runLogged.
     */
    override fun setEnabled(reportEnabled: Boolean) =
        runLogged(
            logger = apiLogger,
            name = "reportHardBrakeAlertSetting",
            args = mapOf("enabled" to reportEnabled.toString())
        ) { delegate.setEnabled(reportEnabled) }
}
