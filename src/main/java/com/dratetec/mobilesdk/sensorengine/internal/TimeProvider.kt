/*
 * Declares the clock and time-zone operations the sensor engine uses; only getTimeBucket has a
 * default body.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit

interface TimeProvider {
    fun getStartTime(): Long
    fun getCurrentTimeMillis(): Long
    fun getTimestampNanos(): Long
    fun getTimeZoneId(): String
    fun getOffsetSeconds(time: Long): Int
    /**
     * The offset goes through MILLISECONDS.toSeconds, so an offset of 7200 yields 7.
     */
    fun getTimeBucket(time: Long): Int = TimeUnit.MILLISECONDS.toSeconds(getOffsetSeconds(time).toLong()).toInt()
    fun toElapsedTime(inputTime: Long): Long
    fun getClockSource(): String
    fun getLastSyncTime(): Long
}
