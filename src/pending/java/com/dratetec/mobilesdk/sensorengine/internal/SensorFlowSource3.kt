package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorManager
import unnamed.T
import unnamed.e

/**
 * A new producer is built on each call, so no flow is shared between sensor types.
 */
internal class SensorFlowSource3(@JvmField val sensorManager: SensorManager) : SensorFlowProvider {
    // Sensor events are produced for the given type and retried up to 10 times
    override fun getSensorFlow(sensorType: Int) =
        e(SensorEventsProducer(this, sensorType, null)).T(10L, SensorRetryPredicate(null))
}
