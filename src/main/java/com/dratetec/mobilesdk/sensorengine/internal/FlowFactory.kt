package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Makes the shared flows that keep the last events for late collectors. */
object FlowFactory {
    fun <T> createBuffer(replay: Int, onBufferOverflow: BufferOverflow): MutableSharedFlow<T> =
        MutableSharedFlow(replay = replay, onBufferOverflow = onBufferOverflow)
}
