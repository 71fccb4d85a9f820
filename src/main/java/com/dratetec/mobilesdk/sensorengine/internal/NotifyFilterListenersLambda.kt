/*
 * Records one event name and nanosecond duration on every recorder in the registry, in its
 * iteration order. The coroutine scope argument is unused.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

internal class NotifyFilterListenersLambda(
    private val owner: RecorderRegistry,
    private val eventName: String,
    private val durationNanos: Long
) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {

        owner.recorders.forEach { recorder ->
            recorder.recordDuration(
                eventName,
                durationNanos,
            )
        }
    }
}
