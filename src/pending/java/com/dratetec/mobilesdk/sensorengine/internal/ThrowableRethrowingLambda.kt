/*
 * Suspends until the coroutine is cancelled, then runs UploadAndLog for the owner inside the
 * cleanup context and rethrows the original throwable.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
import unnamed.CoroutineDispatchers

internal class ThrowableRethrowingLambda(private val owner: TickFileUploadRunner) {
    suspend operator fun invoke() {
        try {
            awaitCancellation()
        } catch (t: Throwable) {
            withContext(CoroutineDispatchers.cleanupContext) {
                UploadAndLog(owner)()
            }
            throw t
        }
    }
}
