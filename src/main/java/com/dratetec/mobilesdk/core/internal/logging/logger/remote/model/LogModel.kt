/*
 * One log entry as sent remotely, encoded with kotlinx.serialization; @SerialName maps each
 * property to its wire key. The entry holds both an epoch number under "timestamp" and an ISO 8601
 * string under "@timestamp".
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote.model

import com.dratetec.mobilesdk.core.internal.LogLevel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * errorInfo defaults to null; a default Json configuration leaves a property that equals its
 * default out of the encoded output.
 */
@Serializable
internal data class LogModel(
    @SerialName("timestamp")
    val timestamp: Long,
    @SerialName("@timestamp")
    val iso8601Timestamp: String,
    @SerialName("log_level")
    val logLevel: LogLevel,
    @SerialName("log_source")
    val logSource: String,
    @SerialName("message")
    val message: String,
    @SerialName("context")
    val logContext: LogContext,
    @SerialName("error")
    val errorInfo: ErrorInfo? = null,
)
