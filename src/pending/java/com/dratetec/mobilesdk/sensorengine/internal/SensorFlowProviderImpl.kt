/*
 * Wraps one shared flow with the requested record ID. Every call creates a new ChannelSensorFlow
 * over that same flow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class SensorFlowProviderImpl(private val converter: RecordedTriggerMapper): SensorFlowProvider {

    /**
     * As in ChannelFlowProvider, there is no replay and one buffer slot, and a full slot suspends
     * the emitter.
     */
    val flow = MutableSharedFlow<Any?>(0, 1, BufferOverflow.SUSPEND)
    override fun getSensorFlow(recordId: Int): Flow<Any?> {
        return ChannelSensorFlow(flow, recordId)
    }
}
