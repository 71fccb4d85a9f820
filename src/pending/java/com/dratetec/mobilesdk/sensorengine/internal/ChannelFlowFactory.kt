package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class ChannelFlowFactory(
    val converter: RecordedLocationConverter
) : ConfigFlowSource {
    /**
     * With no replay, a collector sees only values emitted after it subscribes. One extra slot
     * lets an emit finish before a slow collector takes it. After that, emitters suspend.
     */
    val channel = MutableSharedFlow<Any?>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    override val configFlow: Flow<Any?>
        get() = BroadcastFlow(channel, this)

    override fun updateConfig(config: SensorSnapshot): Flow<Any?> {
        return ConvertingFlow(MappedFlowCollector(channel), this)
    }

    override fun observeConfig(config: SensorSnapshot): Flow<Any?> {
        return ObservingFlow(FlowCollectorAdapter(channel), this)
    }
}
