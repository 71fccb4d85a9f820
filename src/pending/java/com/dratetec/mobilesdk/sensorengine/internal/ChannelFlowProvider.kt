package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class ChannelFlowProvider(private val converter: DisplayStateConverter): FlowProvider {
    /**
     * With no replay, subscribers see only values emitted after they subscribe. Emitters suspend
     * once a subscriber's single buffer slot is full.
     */
    private val flow = MutableSharedFlow<Any?>(0, 1, BufferOverflow.SUSPEND)

    override fun getFlow(): Flow<Any?> {
        return flow.asSharedFlow()
    }
}
