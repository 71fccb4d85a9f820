/*
 * Singleton LogManagerApi that delegates logBuffer, config and uploads to one private
 * LogSinkDelegate.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.logging.logger.remote.LogSinkDelegate

internal object LogManager2 : LogManagerApi {
    private val remoteLogger = LogSinkDelegate()
    override val logBuffer: LogSink
        get() = remoteLogger.logBuffer

    override var config: Logger
        get() = remoteLogger.config
        set(value) {
            remoteLogger.config = value
        }

    /**
     * Uses whichever Logger is assigned to config at call time.
     */
    override fun uploadLogs() {
        remoteLogger.config.uploadLogs()
    }
}
