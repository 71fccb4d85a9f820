/*
 * Exposes the delegate's flow wrapped by logFlow under the name "impact", with a value formatter
 * that turns every value into "[REDACTED]".
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider

internal class ImpactFlowLogger(
    private val delegate: FlowProvider,
    private val apiLogger: ApiLogger
) : FlowProvider {
    /**
     * This is a getter, so each read builds a new logged flow.
     */
    override val flow
        get() = delegate.flow.logFlow(
            logger = apiLogger,
            name = "impact",
            valueFormatter = { "[REDACTED]" }
        )
}
