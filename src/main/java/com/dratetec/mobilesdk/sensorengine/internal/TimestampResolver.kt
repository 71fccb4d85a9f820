package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Resolves sensor timestamps into epoch millis, falling back to the filter engine clock
 * and then to the time provider when a value is out of range.
 */
class TimestampResolver(
    private val timeProvider: TimeProvider,
    private val filterEngineTimeProvider: ClockSource
) {
    fun resolveTimestamp(timestamp: Long): Long {
        // Example: a boot-relative 5_000L fails the range, so the filter clock is tried; if that
        // fails too, getStartTime() is returned.
        val baseTime = timestamp.takeIf { it in VALID_MILLIS }
        return baseTime
            ?: TimeUnitConverter.toMillis(filterEngineTimeProvider).takeIf { it in VALID_MILLIS }
            ?: timeProvider.getStartTime()
    }

    companion object {
        // January 1, 2017
        private const val MIN_VALID_MILLIS = 1_483_228_800_000L
        // January 1, 2030
        private const val UPPER_BOUND = 1_893_456_000_000L
        /**
         * Both bounds are inclusive, and Java callers see this as a static field.
         */
        @JvmField
        val VALID_MILLIS: LongRange = MIN_VALID_MILLIS..UPPER_BOUND
    }
}
