package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * Decides whether a failure is retried.
 */
internal class ShouldRetryLambda {
    /**
     * Waits [RETRY_DELAY] and returns true for a [SensorRegistrationException], returns false otherwise.
     *
     * @param exception The exception associated with the failure.
     * @return True if the failure should be retried, false otherwise.
     */
    suspend operator fun invoke(exception: Throwable): Boolean {
        return if (exception is SensorRegistrationException) {
            // The wait happens here, before true is returned, so the caller's retry starts 5 s
            // after the failure. Other exceptions return at once.
            delay(RETRY_DELAY)
            true
        } else {
            false
        }
    }

    /**
     * RETRY_DELAY is 5.seconds as a Long, 5000 ms, passed to delay(Long).
     */
    private companion object {
        /**
         * Delay before a retry, in milliseconds.
         */
        private val RETRY_DELAY = 5.seconds.inWholeMilliseconds
    }
}
