package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorManager
import kotlinx.coroutines.flow.retry as T
import kotlinx.coroutines.flow.callbackFlow as e

/**
 * A new producer is built on each call, so no flow is shared between sensor types.
 */
internal class SensorFlowSource3(@JvmField val sensorManager: SensorManager) : SensorFlowProvider {
    // Sensor events are produced for the given type and retried up to 10 times
    override fun getSensorFlow(sensorType: Int) =
        e<Any?> { runSensorTrigger(this@SensorFlowSource3, sensorType) }.T(10L) { ShouldRetryLambda()(it) }
}
