/*
 * Collects a shared flow of tuples into a TupleSinkCollector bound to the owner.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.FlowKt
import unnamed.MutableSharedFlow

internal class ThrottledCollectLambda(
    private val source: MutableSharedFlow<Any?>,
    private val owner: TupleProcessor, //  Inner class reference (outer scope)
 ){



    suspend  operator fun invoke() {
         val collect = FlowKt.asSharedFlow(source)

        val config = owner.config
        val defaultConfig = ConstantsHolder.defaultSettings
        val max = config.maxDelayMillis

        // If maxDelayMillis is zero or negative, the TupleCollector stage is skipped and values go
        // straight to the sink.
        val throttled = if (max > 0) {
            FlowKt.flow(TupleCollector( collect, config))
        } else {

            collect
        }

        throttled.collect(TupleSinkCollector(owner))
    }
}
