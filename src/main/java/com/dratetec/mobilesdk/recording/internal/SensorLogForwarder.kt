/*
 * Implements the sensor engine's Logger by passing each call to the AppLogger method of matching
 * severity. The source, message, call-site map and optional throwable are passed on unchanged. It
 * keeps no state and takes no constructor arguments, so Dagger can build it through the empty
 * @Inject constructor.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger
import javax.inject.Inject

/**
 * A utility class that forwards the logs into core logger.
 */
internal class SensorLogForwarder @Inject constructor() : Logger {

    override fun wtf(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?
    ) {
        // wtf is the one method whose name differs from its target, and it is sent to logFatal.
        AppLogger.logFatal(logSource, message, callSiteInfo, throwable)
    }

    override fun debug(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?
    ) {
        // No filtering by level happens here, so every debug call is forwarded.
        AppLogger.logDebug(logSource, message, callSiteInfo, throwable)
    }

    override fun warning(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?
    ) {
        AppLogger.logWarning(logSource, message, callSiteInfo, throwable)
    }

    override fun info(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?
    ) {
        AppLogger.logInfo(logSource, message, callSiteInfo, throwable)
    }

    override fun error(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?
    ) {
        // A null throwable is passed along as null, just as in the other four methods.
        AppLogger.logError(logSource, message, callSiteInfo, throwable)
    }
}
