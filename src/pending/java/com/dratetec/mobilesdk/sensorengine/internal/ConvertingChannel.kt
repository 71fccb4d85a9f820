package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Data source backed by a shared flow. Both accessors expose the same flow.
 */
internal class ConvertingChannel(
    private val converter: DataConverter,
) : PollingDataSource {

    /**
     * No replay, so late collectors miss earlier values; one extra buffered slot, then emitters
     * suspend.
     */
    private val channel = MutableSharedFlow<Any>(0, 1, BufferOverflow.SUSPEND)

    val dataFlow: Flow<Any>
        get() = channel.asSharedFlow()

    fun pollingFlow(interval: Long): Flow<Any> = channel.asSharedFlow()
}
