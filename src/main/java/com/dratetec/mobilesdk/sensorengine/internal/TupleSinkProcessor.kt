/*
 * Acts as a processing step that passes every data item through unchanged. For items implementing
 * TupleProvider, it hands their tuple to the sink first.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.CoroutineScope
import com.dratetec.mobilesdk.sensorengine.internal.AbstractStateHolder as AbstractSinkProcessor
import com.dratetec.mobilesdk.sensorengine.internal.TupleHandler as TupleSink

// Extracts tuples from processed data and forwards them to a sink
internal class TupleSinkProcessor(
    private val tupleSink: TupleSink,
    coroutineScope: CoroutineScope,
) : AbstractSinkProcessor(coroutineScope, 0) {
    override suspend fun process(params: AbstractStateHolderBase, data: BaseData): BaseData {
        if (data is TupleProvider) {
            tupleSink.handleTuple(data.tuple)
        }
        // Data is returned even when it carries no tuple, so later steps still see it.
        return data
    }
}
