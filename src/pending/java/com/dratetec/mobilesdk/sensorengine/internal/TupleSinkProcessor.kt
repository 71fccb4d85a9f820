package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import unnamed.ki1

// Extracts tuples from processed data and forwards them to a sink
internal class TupleSinkProcessor(
    private val tupleSink: TupleSink,
    coroutineScope: ki1,
) : AbstractSinkProcessor<TupleSinkParams>(coroutineScope, 0) {
    override suspend fun processData(params: TupleSinkParams, data: BaseData): BaseData {
        // Data without a tuple is sent nowhere. The same data object is returned either way.
        if (data is TupleProvider) {
            tupleSink.sendTuple(data.getTuple())
        }
        return data
    }
}
