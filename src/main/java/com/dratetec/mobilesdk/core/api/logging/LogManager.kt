package com.dratetec.mobilesdk.core.api.logging

/**
 * The SDK's log manager: [uploadLogs] sends the logs kept on the device to the SDK's backend.
 */
interface LogManager {
    fun uploadLogs()
}
