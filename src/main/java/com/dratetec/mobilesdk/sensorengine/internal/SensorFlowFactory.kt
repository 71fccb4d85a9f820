/*
 * Declares how to get a typed flow from a platform sensor, given a sensor type, a sampling-rate
 * source and a per-event extractor.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import kotlinx.coroutines.flow.Flow

interface SensorFlowFactory {
    fun <T> createSensorFlow(
        sensorType: Int,
        config: SamplingRateProvider,
        extractData: (SensorEvent) -> T
    ): Flow<T>
}
