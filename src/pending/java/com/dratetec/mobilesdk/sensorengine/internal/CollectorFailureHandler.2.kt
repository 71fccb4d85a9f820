/*
 * Logs a failed collector at error level. The log tag is the collector's class name, and the data
 * map holds the pipeline's class name.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class CollectorFailureHandler(private val pipeline: PipelineStateSource) {
    fun handle(collector: FlowCollector<*>, e: Throwable) {
        Logger.error(collector.javaClass.simpleName, "Collector failure", hashMapOf("collector" to pipeline.javaClass.simpleName), e)
    }
}
