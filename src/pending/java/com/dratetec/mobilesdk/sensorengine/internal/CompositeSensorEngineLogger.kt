package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger

internal class CompositeSensorEngineLogger : LoggerConfigurable {
    /**
     * A set, so registering the same logger twice still delivers each message once, in
     * registration order.
     */
    private val loggers = mutableSetOf<Logger>()
    override fun setLogger(sensorEngineLogger: Logger) {
        loggers.add(sensorEngineLogger)
    }

    /**
     * Drops all loggers; later log calls go nowhere until setLogger is called again.
     */
    override fun release() {
        loggers.clear()
    }

    override fun wtf(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, Any?>,
        throwable: Throwable?
    ) {
        // Each call fans out to every registered logger in turn; an exception from one stops the
        // rest.
        loggers.forEach { it.wtf(logSource, message, callSiteInfo, throwable) }
    }

    override fun debug(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, Any?>,
        throwable: Throwable?
    ) {
        loggers.forEach { it.debug(logSource, message, callSiteInfo, throwable) }
    }

    override fun warning(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, Any?>,
        throwable: Throwable?
    ) {
        loggers.forEach { it.warning(logSource, message, callSiteInfo, throwable) }
    }

    override fun info(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, Any?>,
        throwable: Throwable?
    ) {
        loggers.forEach { it.info(logSource, message, callSiteInfo, throwable) }
    }

    override fun error(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, Any?>,
        throwable: Throwable?
    ) {
        loggers.forEach { it.error(logSource, message, callSiteInfo, throwable) }
    }
}
