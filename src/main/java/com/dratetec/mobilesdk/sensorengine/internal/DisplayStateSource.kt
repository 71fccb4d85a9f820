package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The playback display state (written from its caller [PlaybackDataRouter], which emits each
 * replayed display state, turned back by [converter], into [channel] and hands this out as the
 * locator's display source): its flow is the replayed states.
 */
class DisplayStateSource(val converter: DisplayStateConverter) : FlowProvider {
    val channel = MutableSharedFlow<Any?>(0, 1, BufferOverflow.SUSPEND)

    override val flow: Flow<*> get() = channel
}
