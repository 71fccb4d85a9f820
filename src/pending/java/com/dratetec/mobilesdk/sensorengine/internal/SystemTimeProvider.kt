package com.dratetec.mobilesdk.sensorengine.internal

import android.os.SystemClock
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Wall-clock values follow System.currentTimeMillis and move when the user changes the clock.
 * SystemClock values count from boot.
 */
internal class SystemTimeProvider(private val encoder: FixedFloatEncoder) : TimeProvider {
    override val startTime: Long
        get() = System.currentTimeMillis()

    override val currentTimeMillis: Long
        get() = SystemClock.elapsedRealtimeNanos()

    override val lastSyncTime: Long
        get() = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis())

    /**
     * Round-trips the value through the encoder, passing 11 when decoding, then truncates to Long.
     */
    override fun toElapsedTime(applicationName: Long): Long {
        return encoder
            .decode(encoder.encode(applicationName), 11)
            .toLong()
    }

    override fun getOffsetSeconds(elapsedTime: Long): Int {
        return TimeZone.getDefault().getOffset(elapsedTime)
    }

    override fun getTimeBucket(startEpochMs: Long): Int {
        return super.getTimeBucket(startEpochMs)
    }

    /**
     * The short name depends on whether daylight time applies now, for example "EST" versus "EDT".
     * Locale.US fixes the wording.
     */
    override val timeZoneId: String
        get() {
            return TimeZone.getDefault().run {
                getDisplayName(inDaylightTime(Date()), TimeZone.SHORT, Locale.US)
            }
        }

    override val timestampNanos: Long
        get() = SystemClock.elapsedRealtime()

    /**
     * A zone id such as "Europe/Berlin", not the short display name.
     */
    override val clockSource: String
        get() = TimeZone.getDefault().id
}
