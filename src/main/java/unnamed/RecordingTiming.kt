package unnamed

import kotlin.math.pow
import kotlinx.coroutines.delay

/**
 * The recording module's retry timing (`DefaultRecordingTiming` is the one it uses), on the SDK's
 * backoff policy: 5 s before the first retry, doubling for each further one.
 */
open class RecordingTiming : BackoffPolicy() {
    /**
     * Allows every retry after waiting out its delay: the initial delay, grown by the multiplier
     * for each earlier retry, up to the maximum.
     */
    fun retryPredicate(): suspend (cause: Throwable, attempt: Long) -> Boolean = { _, attempt ->
        val strategy = delayStrategy
        delay(minOf((strategy.initialDelay * strategy.multiplier.pow(attempt.toDouble())).toLong(), strategy.maxDelay))
        true
    }
}
