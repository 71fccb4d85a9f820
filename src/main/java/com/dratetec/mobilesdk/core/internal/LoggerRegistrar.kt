/*
 * Contract for anything that can be handed a Logger instance.
 */
package com.dratetec.mobilesdk.core.internal

internal interface LoggerRegistrar {
    fun setLogger(logger: Logger)
}
