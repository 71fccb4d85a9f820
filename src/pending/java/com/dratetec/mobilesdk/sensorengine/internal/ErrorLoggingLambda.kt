package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger
import unnamed.FlowCollector2

class ErrorLoggingLambda(
    private val tag: String,
    private val message: String
): suspend (FlowCollector2<*>, Throwable) -> Unit {
    /**
     * The cause is rethrown after logging, so the flow still fails instead of ending quietly.
     */
    override suspend fun invoke(fc: FlowCollector2<*>, cause: Throwable): Nothing {
        Logger.debug(EngineLogger.instance, tag, message, null, cause)
        throw cause
    }
}
