package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device clock as the stored rows and the location/heartbeat records read it. */
@RunWith(RobolectricTestRunner::class)
class SystemTimeProviderTest {
    private val encoder = SecondsConverter()
    private val clock = SystemTimeProvider(encoder)

    /** The trip purge's bounds must be in the fixed-point seconds the sensor rows hold. */
    @Test
    fun elapsedTimeIsTheStoredRowTimestamp() {
        for (ms in longArrayOf(1_765_860_000_123L, 1_765_860_000_000L, 999L)) {
            val row = UserAccelerationData(ms, 0f, 0f, 0f).apply { encode(encoder) }
            assertEquals(row.timestamp, clock.toElapsedTime(ms))
        }
    }

    @Test
    fun timeBucketIsTheZoneOffsetInSeconds() {
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
            assertEquals(19_800, clock.getTimeBucket(1_765_860_000_000L))
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
            assertEquals(-18_000, clock.getTimeBucket(1_765_860_000_000L))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
