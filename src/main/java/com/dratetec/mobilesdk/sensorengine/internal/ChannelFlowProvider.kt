/*
 * Gives readers a read-only view of a shared flow of untyped values. Writers push values through
 * the public channel.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ChannelFlowProvider(val converter: DisplayStateConverter): FlowProvider {
    /**
     * There is no replay and one buffer slot. A late subscriber misses earlier values, and an emit
     * that finds the slot full suspends until subscribers catch up.
     */
    val channel = MutableSharedFlow<Any?>(0, 1, BufferOverflow.SUSPEND)

    override val flow: Flow<Any?> get() = channel.asSharedFlow()
}
