/*
 * Wraps a LogManager so each uploadLogs call runs inside runLogged with apiLogger under the name
 * "uploadLogs", while the delegate does the actual upload.
 */
package com.dratetec.mobilesdk.core.internal.apilog

import com.dratetec.mobilesdk.core.api.logging.LogManager
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged

internal class LoggingLogManager(
    private val delegate: LogManager,
    private val apiLogger: ApiLogger,
) : LogManager {

    override fun uploadLogs() {
        runLogged(
            logger = apiLogger,
            name = "uploadLogs",
        ) { delegate.uploadLogs() }
    }

}
