package com.dratetec.mobilesdk.core.internal.util

import com.dratetec.mobilesdk.core.internal.AppLogger
import kotlinx.coroutines.launch as d
import kotlinx.coroutines.CoroutineExceptionHandler as di1
import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.Job as z24
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal fun ki1.launchWithErrorHandler(run: suspend () -> Unit): z24 =
    d(
        GlobalExceptionHandler(this@launchWithErrorHandler)
    ) {
        run()
    }

private class GlobalExceptionHandler(private val scope: ki1) :
    AbstractCoroutineContextElement(di1),
    di1 {
    /**
     * Logged under the simple class name of the scope given to launchWithErrorHandler, with the
     * exception attached; nothing is rethrown here.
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
