package com.dratetec.mobilesdk.core.internal

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import unnamed.CoroutineExceptionHandler
import unnamed.CoroutineScope
import unnamed.Job
import unnamed.launch

/**
 * Launches [run] in this scope with a handler that logs any uncaught exception.
 */
internal fun CoroutineScope.launchWithErrorHandler(run: suspend () -> Unit): Job {
    // Coroutines uses this handler only for a root job or a supervisor's child. Otherwise the
    // failure goes to the parent.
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
