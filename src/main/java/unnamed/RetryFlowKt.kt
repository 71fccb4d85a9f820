package unnamed

import kotlin.math.pow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun limitedBackoffFlow(
    backoffDelayGenerator: (backoff: Long) -> Long,
    limitCount: Long
): Flow<Unit> {
    require(limitCount >= 0) { "Invalid limitCount $limitCount" }
    return flow {
        var currentRetryIteration = 0L

        // A limitCount of zero gives a flow that completes without emitting; every emission,
        // including the first, waits for its delay.
        while (currentRetryIteration < limitCount) {
            val delayMillis = backoffDelayGenerator(currentRetryIteration)
            delay(delayMillis)
            emit(Unit)
            ++currentRetryIteration
        }
    }
}

internal fun exponentialBackoffDelay(
    initialDelayMillis: Long,
    factor: Double,
    maxDelayMillis: Long,
): (iter: Long) -> Long {
    require(initialDelayMillis > 0) { "Invalid initialDelayMillis $initialDelayMillis" }
    // A factor of at least 1 keeps successive delays non-decreasing.
    require(factor >= 1.0) { "Invalid factor $factor" }
    require(maxDelayMillis > 0) { "Invalid maxDelay $maxDelayMillis" }

    // With initial 100, factor 2: 100, 200, 400 ms, capped at maxDelayMillis. Double-to-Long
    // conversion saturates at Long.MAX_VALUE, so large iterations cannot wrap negative.
    return { iteration ->
        (initialDelayMillis * factor.pow(iteration.toDouble()))
            .toLong()
            .coerceAtMost(maxDelayMillis)
    }
}

/**
 * A [Flow] that emits [Unit] up to [maxRetryCount] times, each time after an exponentially
 * growing delay capped at [maxDelayMillis].
 *
 * @param factor the factor the delay is multiplied by at every step
 * @param maxRetryCount the maximum number of emissions
 */
fun exponentialBackoffFlow(
    initialDelayMillis: Long,
    factor: Double = 2.0,
    maxDelayMillis: Long = Long.MAX_VALUE - 1,
    maxRetryCount: Long = Long.MAX_VALUE
): Flow<Unit> =
    limitedBackoffFlow(
        backoffDelayGenerator = exponentialBackoffDelay(
            initialDelayMillis = initialDelayMillis,
            factor = factor,
            maxDelayMillis = maxDelayMillis,
        ), limitCount = maxRetryCount
    )
