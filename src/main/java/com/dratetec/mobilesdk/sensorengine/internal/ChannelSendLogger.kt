package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.ChannelResult

/**
 * Logging helpers for failed channel sends.
 */
internal object ChannelSendLogger {
    /**
     * Successful sends log nothing. The logged cause may be null, as with a plain closed channel.
     */
    fun <T> logTrySendFailure(logSource:String, result: ChannelResult<T>) {
        if (!result.isSuccess) {
            val failureMessage = result.exceptionOrNull()
            Logger.instance.debug(
                logSource,
                "Channel trySend failure",
                mapOf(
                    "isFailure" to result.isFailure.toString(),
                    "isClosed" to result.isClosed.toString(),
                ),
                failureMessage
            )
        }
    }

    /**
     * Records a metric instead of a debug log. The source and closed flag are put into the message
     * text.
     */
    fun <T> logSendFailure(logSource:String, result: ChannelResult<T>) {
        if (!result.isSuccess) {
            MetricsFacade.recordEvent(
                "Channel send failed (source=$logSource, closed=${result.isClosed})",
            )
        }
    }
}
