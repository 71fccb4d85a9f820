package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

/**
 * Supplies untyped flows for sampling or batching at a frequency, and for bicycle-trip recording.
 */
interface SamplingFlowSource {
    fun samplingFlow(frequency: Long): Flow<*>
    fun batchingFlow(frequency: Long): Flow<*>
    fun recordBicycleFlow(recordBicycleTrips: Boolean): Flow<*>
}
