/*
 * Decides whether a failed flow is retried, with the parameter shape of a retryWhen predicate: it
 * suspends for a delay that grows with the attempt number, then answers true.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.pow

internal class ExponentialBackoffDelay(
    private val maxRetries: Long,
    private val initialDelay: Long,
    private val factor: Double,
    private val maxDelay: Long
) {
    // Retry predicate: waits with a capped exponential delay until maxRetries attempts are used up.
    suspend operator fun invoke(
        collector: FlowCollector<*>,
        cause: Throwable,
        attempt: Long
    ): Boolean {
        if (attempt >= maxRetries) return false
        // With initialDelay 1000, factor 2.0 and attempt 3, this is 1000 × 8 = 8000, so a maxDelay
        // of 5000 caps it to 5000.
        val delayTime = minOf(
            (initialDelay * factor.pow(attempt.toDouble())).toLong(),
            maxDelay
        )
        delay(delayTime)
        return true
    }
}
