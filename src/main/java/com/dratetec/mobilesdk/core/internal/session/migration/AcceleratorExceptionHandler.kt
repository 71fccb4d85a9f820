/*
 * Logs failures of the Accelerator session migration as errors, with the exception message as an
 * error field (the text "null" when there is no message) and the throwable attached.
 */
package com.dratetec.mobilesdk.core.internal.session.migration

import com.dratetec.mobilesdk.core.internal.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Callers pass CoroutineExceptionHandler's key, so this element fills the exception handler slot
 * of the context it is added to.
 */
internal class AcceleratorExceptionHandler(
    key: CoroutineExceptionHandler.Key,
) :
    AbstractCoroutineContextElement(key = key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.logError(
            "AcceleratorSessionMigration",
            "Failed to migrate Accelerator session",
            mapOf("error" to exception.message.toString()),
            exception
        )
    }
}
