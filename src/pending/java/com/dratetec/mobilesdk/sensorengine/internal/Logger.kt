package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineLogger

/**
 * Process-wide singleton: every logging call goes through one composite, so whatever is registered
 * there applies to the whole engine.
 */
internal object Logger: LoggerConfigurable {
    private val registry = CompositeSensorEngineLogger()

    /**
     * Adds to the composite rather than replacing, so calling this twice leaves both loggers
     * receiving every message.
     */
    override fun setLogger(sensorEngineLogger: SensorEngineLogger) {
        registry.add(sensorEngineLogger)
    }

    override fun release() {
        registry.release()
    }

    override fun wtf(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        registry.wtf(logSource, message, callSiteInfo, e)
    }

    override fun debug(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        registry.debug(logSource, message, callSiteInfo, e)
    }

    override fun verbose(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        registry.verbose(logSource, message, callSiteInfo, e)
    }

    override fun info(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        registry.info(logSource, message, callSiteInfo, e)
    }

    override fun error(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        registry.error(logSource, message, callSiteInfo, e)
    }
}
