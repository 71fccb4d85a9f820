/*
 * Starts coroutines with an exception handler that logs what reaches it through AppLogger, so a
 * failure is recorded instead of going to the default handler. The object form only forwards to
 * the extension function.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.AppLogger as AcceleratorAppLogHelper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [run] in this scope with a handler that logs any uncaught exception.
 */
internal fun CoroutineScope.launchWithErrorHandler(run: suspend () -> Unit): Job {
    // Built by hand as a context element keyed by CoroutineExceptionHandler.Key, so launch finds
    // it as the handler. The log source is the simple class name of the receiving scope.
    val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AcceleratorAppLogHelper.logError(
                this@launchWithErrorHandler::class.java.simpleName,
                "Global exception handler error",
                emptyMap(),
                exception
            )
        }
    }

    return launch(handler) {
        run()
    }
}

/**
 * The callers' form: `CoroutineLaunchers.launchWithErrorHandler(scope) { ... }`.
 */
internal object CoroutineLaunchers {
    /**
     * Behaves the same as the extension and only changes how callers write the call.
     */
    fun launchWithErrorHandler(scope: CoroutineScope, run: suspend () -> Unit): Job =
        scope.launchWithErrorHandler(run)
}
