/*
 * Passes on only the sensor events whose sensor type equals the configured type. All other events
 * are dropped without notice.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import kotlinx.coroutines.flow.FlowCollector

class SensorTypeFilter(
    private val upstream: FlowCollector<SensorEvent>,
    private val type: Int,
) : FlowCollector<SensorEvent> {
    override suspend fun emit(value: SensorEvent) {
        if (value.sensor.type == type) {
            upstream.emit(value)
        }
    }
}
