package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The tick-file uploader's log (its `logger`, called with tag, message, params and error): the
 * engine's [Logger] under those parameter names.
 */
internal object TickFilesUploaderLog {
    fun error(message: String, error: Throwable?) = Logger.error("TickFilesUploaderImpl", message, emptyMap(), error)

    fun wtf(tag: String, message: String, params: Map<String, String>, error: Throwable?) = Logger.wtf(tag, message, params, error)

    fun warning(tag: String, message: String, params: Map<String, String>, error: Throwable?) = Logger.warning(tag, message, params, error)

    fun info(tag: String, message: String, params: Map<String, String>, error: Throwable?) = Logger.info(tag, message, params, error)

    fun debug(tag: String, message: String, params: Map<String, String>, error: Throwable?) = Logger.debug(tag, message, params, error)
}
