/*
 * Keeps every logged entry in memory and replays them in order to a logger.
 */
package com.dratetec.mobilesdk.core.internal

internal class LogBuffer :
    Logger,
    LoggerRegistrar {
    private val logs = mutableListOf<LogData>()

    override fun uploadLogs() {
        // no-op
    }

    override fun setLogger(logger: Logger) {
        with(logger) {
            // Entries remain in the list afterwards, so each call replays all of them.
            logs.forEach { log(it) }
        }
    }

    override fun log(logData: LogData) {
        logs.add(logData)
    }
}
