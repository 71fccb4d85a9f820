/*
 * Collects the source flow through a TupleRouter that is given both the caller's collector and the
 * tuple channel; collectTo suspends until the source completes or fails.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.channels.Channel
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

class SensorFlowCollector(
    private val source: Flow<Any?>,
    private val sink: Channel<Tuple>
) {

    suspend fun collectTo(value: FlowCollector<Any?>) {
        source.collect(TupleRouter(value, sink))
    }
}
