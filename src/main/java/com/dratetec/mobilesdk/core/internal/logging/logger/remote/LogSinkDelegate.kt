package com.dratetec.mobilesdk.core.internal.logging.logger.remote

import com.dratetec.mobilesdk.core.internal.LogBuffer
import com.dratetec.mobilesdk.core.internal.LogData
import com.dratetec.mobilesdk.core.internal.LogManagerApi
import com.dratetec.mobilesdk.core.internal.LoggerRegistrar
import com.dratetec.mobilesdk.core.internal.LogSink
import com.dratetec.mobilesdk.core.internal.Logger as RemoteLogger
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Exposes a [LogSink] that forwards entries to the configured [RemoteLogger].
 *
 * The target logger can be replaced at runtime; the previous one is handed
 * the new logger when it is a [LoggerRegistrar].
 */
internal class LogSinkDelegate(
    sink: RemoteLogger = LogBuffer(),
) : LogManagerApi,
    LogSink {
    private val self = this

    /**
     * Reads config on each call, so writes follow a replaced logger at once.
     */
    override fun write(logData: LogData) {
        config.log(logData)
    }

    override var config: RemoteLogger by SinkChangeObserver(sink)

    /**
     * Returns this delegate, so writes through logBuffer still reach the current config.
     */
    override val logBuffer: LogSink
        get() = self

    override fun uploadLogs() {
        config.uploadLogs()
    }

    internal class SinkChangeObserver(
        initialValue: RemoteLogger,
    ) : ObservableProperty<RemoteLogger>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: RemoteLogger,
            newValue: RemoteLogger,
        ) {
            // afterChange fires on every assignment, even of the same logger. Only a
            // LoggerRegistrar predecessor learns of the new one.
            if (oldValue is LoggerRegistrar) {
                oldValue.setLogger(newValue)
            }
        }
    }
}
