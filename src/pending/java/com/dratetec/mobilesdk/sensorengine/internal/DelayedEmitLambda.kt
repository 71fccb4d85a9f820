/*
 * Suspends for delayMillis and then sends one Unit to the sink; if the coroutine is cancelled
 * during the delay, the send is skipped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay
import unnamed.ActivitySink

internal class DelayedEmitLambda(private val delayMillis: Long) {
    suspend operator fun invoke(emitter: ActivitySink) {
        delay(delayMillis)
        emitter.send(Unit)
    }
}
