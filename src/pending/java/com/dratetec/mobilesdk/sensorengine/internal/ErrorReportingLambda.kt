package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext

/**
 * Suspends until it is cancelled, then runs an [UploadCoroutine] that cannot be cancelled.
 *
 * @param owner parent [UploadScheduler] class the lambda was instantiated from in order to
 *              access non-static properties and methods
 */
internal class ErrorReportingLambda(private val owner: UploadScheduler) : suspend CoroutineScope.() -> Unit {

    /**
     * Waits for cancellation. Once cancelled, it runs the upload coroutine before the cancellation is rethrown.
     */
    override suspend operator fun CoroutineScope.invoke() {
        try {
            awaitCancellation()
        }
        finally {
            // NonCancellable lets the upload suspend after this coroutine is already cancelled;
            // without it the first suspension point in the upload would throw at once.
            withContext(NonCancellable, UploadCoroutine(owner))
        }
    }
}
