/*
 * Exposes one MutableSharedFlow as both the data flow and the polling flow, so every subscriber
 * sees the same live emissions.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.RecordedDataMapper as DataConverter

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Data source backed by a shared flow. Both accessors expose the same flow.
 */
class ConvertingChannel(
    internal val converter: DataConverter,
) : PollingDataSource<Any> {

    /**
     * There is no replay and one buffer slot, so an emitter suspends when a subscriber falls more
     * than one value behind. With no subscribers, emitted values are dropped.
     */
    internal val channel = MutableSharedFlow<Any>(0, 1, BufferOverflow.SUSPEND)

    override fun dataFlow(): Flow<Any>
        = channel.asSharedFlow()

    /**
     * The interval is ignored, and pollers get the same stream as dataFlow.
     */
    override fun pollingFlow(interval: Long): Flow<Any> = channel.asSharedFlow()
}
