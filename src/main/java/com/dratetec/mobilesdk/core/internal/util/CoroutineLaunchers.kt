/*
 * Launches a coroutine in the receiver scope with a handler attached that logs any uncaught
 * exception the coroutine passes to it, tagged with the launching scope's runtime class name.
 */
package com.dratetec.mobilesdk.core.internal.util

import com.dratetec.mobilesdk.core.internal.AppLogger
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal fun CoroutineScope.launchWithErrorHandler(run: suspend () -> Unit): Job =
    launch(
        GlobalExceptionHandler(this@launchWithErrorHandler)
    ) {
        run()
    }

private class GlobalExceptionHandler(private val scope: CoroutineScope) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * The context argument is not used; every exception is logged under the same message with no
     * extra fields.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.logError(
            scope::class.java.simpleName,
            "Global exception handler error",
            emptyMap(),
            exception
        )
    }
}
