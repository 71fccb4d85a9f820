package com.dratetec.mobilesdk.sensorengine.internal

/**
 * One collect-only period (table `CollectOnlyPeriodData`): its start and end, each also in the
 * filter engine's encoded time. An end of 0 means the period is still open.
 */
data class SensorData(
    @JvmField val startTime: Long,
    @JvmField val encodedStartTime: Long,
    @JvmField val endTime: Long = 0,
    @JvmField val encodedEndTime: Long = 0,
    @JvmField val id: Long = 0,
)
