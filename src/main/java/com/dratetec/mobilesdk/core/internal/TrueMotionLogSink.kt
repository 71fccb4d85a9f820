package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.logging.TrueMotionLogger

/**
 * A [LogSink] implementation that forwards internal logs to an external consumer.
 *
 * This acts as a bridge between the SDK's internal logging system and a consumer-provided logging
 * implementation.
 *
 * @param logger The consumer-provided logger used to output log messages.
 */
internal class TrueMotionLogSink(private val logger: TrueMotionLogger) : LogSink {

    /**
     * Messages the consumer rejects for this level or tag are dropped before formatting, so no
     * string is built for them.
     */
    override fun write(logData: LogData) {
        // Check if the logger is configured to handle this log level and tag
        if (logger.isLoggable(logData.level, logData.sourceName)) {
            logger.log(
                priority = logData.level,
                tag = logData.sourceName,
                msg = formatMessage(logData),
                throwable = logData.throwable,
            )
        }
    }

    /**
     * Formats the log message before sending it to the external logger.
     *
     * If a call site is present, append it to the message for better traceability.
     */
    private fun formatMessage(clientMessage: LogData): String =
        if (clientMessage.callSite.isEmpty()) {
            // An empty call site adds nothing, so no trailing space appears.
            clientMessage.messageText
        } else {
            "${clientMessage.messageText} ${clientMessage.callSite}"
        }
}
