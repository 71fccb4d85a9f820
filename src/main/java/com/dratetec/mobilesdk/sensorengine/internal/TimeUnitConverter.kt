package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit

/**
 * Conversion truncates toward zero, e.g. 1,999 microseconds becomes 1 millisecond.
 */
internal object TimeUnitConverter {
    /**
     * Converts a [ClockSource] time in microseconds to a [Long] in milliseconds.
     *
     * @receiver the [ClockSource] to get the time from
     * @return the time in milliseconds
     */
    @JvmStatic
    fun ClockSource.toMillis(): Long = TimeUnit.MICROSECONDS.toMillis(this.clockMicros())

    @JvmName("toMillisOf")
    fun toMillis(clock: ClockSource): Long = clock.toMillis()
}
