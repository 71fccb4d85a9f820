/*
 * Logs failures of the Cardinal session migration under the SessionMigration tag, with the
 * exception message (or "null") as an error field and the throwable attached.
 */
package com.dratetec.mobilesdk.core.internal.session.migration

import com.dratetec.mobilesdk.core.internal.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class CardinalExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key = key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.logError(
            "SessionMigration",
            "Failed to migrate TrueMobile session",
            mapOf("error" to exception.message.toString()),
            exception
        )
    }
}
