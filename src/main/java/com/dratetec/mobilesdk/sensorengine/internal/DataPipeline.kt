package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.Flow

class DataPipeline(
    val name: String,
    val collectors: Set<PipelineStateSource>,
    val processors: List<AbstractStateHolder>,
) {

    /**
     * Built once at construction: all collector flows are combined by merge, then each processor
     * wraps the result in list order.
     */
    val flow: Flow<*> = applyProcessors(collectors.map { createCollectorFlow(it) }.merge(), processors)

    suspend fun run() {
        LogReporter.logError(DataPipeline::class.java, "this::class.java.simpleName", SensorLogger, "$name pipeline start", emptyMap(), null)

        try {
            flow.collect()
        } finally {
            // In finally, so stop is logged on normal end, failure or cancellation.
            LogReporter.logError(DataPipeline::class.java, "this::class.java.simpleName", SensorLogger, "$name pipeline stop", emptyMap(), null)
        }
    }

    companion object {
        fun createCollectorFlow(collector: PipelineStateSource): Flow<Any?> {
            return try {
                // Failures from the collector's flow are logged, tagged with the collector's class
                // name.
                (collector.observeState() as Flow<Any?>).catch { throwable ->
                    SensorLogger.error(
                        DataPipeline::class.java.simpleName,
                        "Collector failure",
                        hashMapOf("collector" to collector::class.java.simpleName),
                        throwable,
                    )
                }
            } catch (t: Throwable) {
                // If observeState() itself throws, the error is logged and emptyFlow() is used
                // instead, so one bad collector does not stop the pipeline from being built.
                SensorLogger.error(DataPipeline::class.java.simpleName, "Collector failure", hashMapOf("collector" to collector::class.java.simpleName), t)
                emptyFlow()
            }
        }

        fun applyProcessors(start: Flow<*>, processors: List<AbstractStateHolder>,): Flow<*> {
            var flow = start
            processors.forEach {
                // The handler must take and return Flow; the last processor ends up outermost.
                val h = it.createHandler() as (Flow<*>) -> Flow<*>
                flow = h(flow)
            }
            return flow
        }
    }
}
