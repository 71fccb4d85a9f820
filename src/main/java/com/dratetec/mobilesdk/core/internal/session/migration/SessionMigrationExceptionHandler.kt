/*
 * Logs failures as the exception handler of the coroutine that SessionMigrationRunner launches,
 * tagged SessionTokenRepository, with the exception message (or "null") as an error field and the
 * throwable attached.
 */
package com.dratetec.mobilesdk.core.internal.session.migration

import com.dratetec.mobilesdk.core.internal.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class SessionMigrationExceptionHandler(
    key: CoroutineExceptionHandler.Key,
) :
    AbstractCoroutineContextElement(key = key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.logError(
            "SessionTokenRepository",
            "Failed to migrate session",
            mapOf("error" to exception.message.toString()),
            exception
        )
    }
}
