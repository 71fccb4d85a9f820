package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends each [Tuple] to [tupleHandler] and passes all other items
 * on to [downstream].
 */
class TupleRouter(
    private val downstream: FlowCollector<Any?>,
    private val tupleHandler: Channel<Tuple>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Throws ClassCastException for null or any non-BaseData value, even though the parameter
        // is Any?.
        value as BaseData
        if (value is Tuple) {
            // send suspends until the channel accepts the tuple, so a full channel holds up this
            // emit.
            tupleHandler.send(value)
        } else {
            downstream.emit(value)
        }
    }
}
