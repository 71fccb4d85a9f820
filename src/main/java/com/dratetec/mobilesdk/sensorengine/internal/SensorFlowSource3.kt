package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorManager
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.callbackFlow

/**
 * A new producer is built on each call, so no flow is shared between sensor types.
 */
internal class SensorFlowSource3(@JvmField val sensorManager: SensorManager) : SensorFlowProvider {
    // Sensor events are produced for the given type and retried up to 10 times
    override fun getSensorFlow(sensorType: Int) =
        callbackFlow<Any?> { runSensorTrigger(this@SensorFlowSource3, sensorType) }.retry(10L) { ShouldRetryLambda()(it) }
}
