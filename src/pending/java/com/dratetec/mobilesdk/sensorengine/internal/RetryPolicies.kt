/*
 * Creates a Flow of backoff delays. The arguments are checked first, then each collection runs
 * BackoffDelayEmitterLambda with the count limit and a delay generator built from initial delay,
 * factor and cap.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal object RetryPolicies {
    inline fun createRetryFlow(
        initialDelayMillis: Long,
        factor: Double = 2.0,
        maxDelay: Long = Long.MAX_VALUE - 1,
        limitCount: Long = Long.MAX_VALUE
    ): Flow<Long> {
        val backoffDelayGenerator = createBackoffDelayGenerator(
            initialDelayMillis = initialDelayMillis,
            factor = factor,
            maxDelay = maxDelay
        )
        // This check runs after the generator is built, so bad delay arguments are reported before
        // a negative limitCount.
        require(value = limitCount >= 0) {
            "Invalid limitCount $limitCount"
        }

        // The generator is created once for each createRetryFlow call, so every collection of the
        // returned flow shares the same instance.
        return flow<Long> {
            BackoffDelayEmitterLambda(limitCount, backoffDelayGenerator)(this)
        }
    }

    fun createBackoffDelayGenerator(
        initialDelayMillis: Long,
        factor: Double,
        maxDelay: Long
    ): BackoffDelayGenerator {
        // Required: initialDelayMillis above 0, factor at least 1.0 and maxDelay above 0; any
        // violation throws IllegalArgumentException with the bad value in its message.
        require(value = initialDelayMillis > 0) {
            "Invalid initialDelayMillis $initialDelayMillis"
        }
        require(value = factor >= 1.0) {
            "Invalid factor $factor"
        }
        require(value = maxDelay > 0) {
            "Invalid maxDelay $maxDelay"
        }

        return BackoffDelayGenerator(
            initialDelayMillis = initialDelayMillis,
            factor = factor,
            maxDelay = maxDelay
        )
    }
}
