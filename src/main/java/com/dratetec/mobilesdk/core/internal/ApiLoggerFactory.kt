package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.apilog.TaggedApiLogger

/** Makes the API-call loggers of the SDK's public managers, one per tag ("API.<name>"). */
internal open class ApiLoggerFactory {
    fun createLogger(tag: String): ApiLogger = TaggedApiLogger(tag)
}
