package com.dratetec.mobilesdk.sensorengine.internal

/** The engine tests' device clock: start and current time read from [now], in UTC with no offsets. */
fun testClock(now: () -> Long): TimeProvider = object : TimeProvider {
    override fun getStartTime() = now()
    override fun getCurrentTimeMillis() = now()
    override fun getTimestampNanos() = 0L
    override fun getTimeZoneId() = "UTC"
    override fun getOffsetSeconds(time: Long) = 0
    override fun getTimeBucket(time: Long) = 0
    override fun toElapsedTime(inputTime: Long) = inputTime
    override fun getClockSource() = "device"
    override fun getLastSyncTime() = 0L
}
