/*
 * Flow collector that runs each sensor event, including null, through the mapper and emits the
 * result, suspending until the wrapped collector accepts it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent

import kotlinx.coroutines.flow.FlowCollector

internal class SensorEventMappingCollector(
    private val collector: FlowCollector<Any?>,
    private val mapper: (SensorEvent?) -> Any?
) : FlowCollector<SensorEvent?> {
    override suspend fun emit(event: SensorEvent?) {
        val mapped: Any? = mapper.invoke(event)
        collector.emit(mapped)
    }
}
