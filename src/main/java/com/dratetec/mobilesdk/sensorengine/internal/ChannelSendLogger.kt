package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel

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
     * Java's form of the above (Java can't call the channel's trySend): sends [element] without
     * waiting and logs a failure the same way.
     */
    @JvmStatic
    fun <T> logTrySendFailure(logSource: String, channel: SendChannel<T>, element: T) =
        logTrySendFailure(logSource, channel.trySend(element))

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
