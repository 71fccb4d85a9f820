/*
 * Feeds server times into a single shared stream and exposes it through both provider interfaces.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

@Singleton
class SharedEventSource @Inject constructor() : ServerTimeProvider, ServerTimeListener, ConnectivityFlowProvider {
    /**
     * There is no replay, so values emitted with no collector are lost. One extra buffer slot plus
     * DROP_OLDEST means a slow collector loses older values.
     */
    val events =
        MutableSharedFlow<Long>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    override val serverTimes: Flow<Long>
        get() = events

    override val flow: Flow<Long>
        get() = events

    /**
     * Because overflow drops the oldest value, tryEmit never suspends or fails.
     */
    override fun onServerTime(serverTime: Long) {
        events.tryEmit(serverTime)
    }
}
