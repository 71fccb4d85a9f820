package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import unnamed.uz2

class DataPipeline(
    val name: String,
    val collectors: Set<PipelineStateSource>,
    val processors: List<AbstractStateHolder<*, *>>,
) {

    /**
     * Built once at construction: all collector flows are combined by b03.L, then each processor
     * wraps the result in list order.
     */
    val flow: uz2 = applyProcessors(b03.L(collectors.map { createCollectorFlow(it) }), processors)

    suspend fun run() {
        LogHelper.log(DataPipeline::class.java, "this::class.java.simpleName", SensorLogger, "$name pipeline start", emptyMap<Any, Any>(), null)

        try {
            b03.i(flow)
        } finally {
            // In finally, so stop is logged on normal end, failure or cancellation.
            LogHelper.log(DataPipeline::class.java, "this::class.java.simpleName", SensorLogger, "$name pipeline stop", emptyMap<Any, Any>(), null)
        }
    }

    companion object {
        fun createCollectorFlow(collector: PipelineStateSource): uz2 {
            return try {
                // Failures from the collector's flow are logged, tagged with the collector's class
                // name.
                b03.f(collector.observeState()) { throwable ->
                    SensorLogger.error(
                        DataPipeline::class.java.simpleName,
                        "Collector failure",
                        hashMapOf("collector" to collector::class.java.simpleName),
                        throwable,
                    )
                }
            } catch (t: Throwable) {
                // If observeState() itself throws, the error is logged and b03.A() is used
                // instead, so one bad collector does not stop the pipeline from being built.
                SensorLogger.error(DataPipeline::class.java.simpleName, "Collector failure", hashMapOf("collector" to collector::class.java.simpleName), t)
                b03.A()
            }
        }

        fun applyProcessors(start: uz2, processors: List<AbstractStateHolder<*, *>>,): uz2 {
            var flow = start
            processors.forEach {
                // The handler must take and return uz2; the last processor ends up outermost.
                val h = it.createHandler() as (uz2) -> uz2
                flow = h(flow)
            }
            return flow
        }
    }
}
