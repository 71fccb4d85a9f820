/*
 * Gives the SDK one process-wide logger that forwards setup, release and every log level to a
 * single CompositeSensorEngineLogger. The instance, getInstance() and default accessors all return
 * this same object, so any of them can be used.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger as SensorEngineLogger

internal object Logger: LoggerConfigurable {
    /** The logger itself, for callers that read it through `instance`. */
    val instance: Logger
        get() = this

    /** The same logger for callers that ask for it as `getInstance()` or `default`. */
    @JvmName("sameInstance")
    fun getInstance(): Logger = this

    /**
     * Another alias for the same object; it holds no separate state.
     */
    val default: Logger
        get() = this

    /**
     * Each override below only delegates here. The registry therefore decides which loggers
     * receive a call, and what happens before setLogger or after release.
     */
    private val registry = CompositeSensorEngineLogger()

    override fun setLogger(sensorEngineLogger: SensorEngineLogger) {
        registry.setLogger(sensorEngineLogger)
    }

    override fun release() {
        registry.release()
    }

    override fun wtf(logSource: String, message: String, callSiteInfo: Map<String, String>, e: Throwable?) {
        registry.wtf(logSource, message, callSiteInfo, e)
    }

    override fun debug(logSource: String, message: String, callSiteInfo: Map<String, String>, e: Throwable?) {
        registry.debug(logSource, message, callSiteInfo, e)
    }

    override fun warning(logSource: String, message: String, callSiteInfo: Map<String, String>, e: Throwable?) {
        registry.warning(logSource, message, callSiteInfo, e)
    }

    override fun info(logSource: String, message: String, callSiteInfo: Map<String, String>, e: Throwable?) {
        registry.info(logSource, message, callSiteInfo, e)
    }

    override fun error(logSource: String, message: String, callSiteInfo: Map<String, String>, e: Throwable?) {
        registry.error(logSource, message, callSiteInfo, e)
    }
}
