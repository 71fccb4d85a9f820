package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The trigger sensor's samples, each turned into significant-motion data for [collector]. */
class TriggerSensorEventFlow(
    private val sensorFlow: Flow<*>,
    private val collector: SensorCollector2,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        sensorFlow.collect(SignificantMotionEventMapper(collector, this.collector))
    }
}
