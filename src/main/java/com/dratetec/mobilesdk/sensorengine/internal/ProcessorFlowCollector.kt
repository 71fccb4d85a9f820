/*
 * Runs each BaseData item through the state holder's process step before passing it downstream.
 * When the holder has no state, the item passes through unchanged. When processing throws, the
 * error is logged with the processor and data type names, and the item is dropped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.FlowCollector

internal class ProcessorFlowCollector(
    private val downstream: FlowCollector<BaseData>,
    private val processor: AbstractStateHolder
) : FlowCollector<BaseData> {

    override suspend fun emit(value: BaseData) {
        var result: BaseData? = value
        // The state is read only once, so processing uses this single snapshot even if the
        // holder's state changes meanwhile.
        val state = processor.state.value
        if (state != null) {
            result = runCatching {
                processor.process(state, value)
            }.getOrElse {
                Logger.instance.error(
                    processor::class.java.simpleName,
                    "Processing failure",
                    hashMapOf(
                        "processor" to processor::class.java.simpleName,
                        "data_type" to value::class.java.simpleName
                    ),
                    it
                )
                null
            }
        }

        // Only non-null results reach downstream.
        if (result != null) {
            downstream.emit(result)
        }
    }
}
