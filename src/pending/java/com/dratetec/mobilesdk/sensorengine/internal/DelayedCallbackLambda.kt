/*
 * Suspending block that waits delayMillis, then passes value to the owner's process exit executor.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedCallbackLambda(
    private val delayMillis: Long,
    private val owner: ProcessExitScheduler,
    private val value: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during the delay, exit is never called.
        delay(delayMillis)
        owner.processExitExecutor.exit(value)
    }
}
