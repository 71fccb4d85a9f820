/*
 * Applies each emitted ConfiguredState to the pipeline. Every processor receives the state's
 * processor configurations through ProcessorFactory, then every collector receives the collector
 * configurations through the runner's collectorManager.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.AbstractStateHolder as PipelineProcessor
import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource as SensorCollector

internal class PipelineStateApplier(
    processors: Set<PipelineProcessor>,
    collectors: Set<SensorCollector>,
    @JvmField val pipelineRunner: PipelineRunner
) : FlowCollector<ConfiguredState> {
    @JvmField
    val processors: Iterable<PipelineProcessor> = processors

    @JvmField
    val collectors: Iterable<SensorCollector> = collectors

    override suspend fun emit(value: ConfiguredState) {
        // One try covers both loops, so a throw stops all remaining applies. Earlier targets keep
        // the new configuration while later ones keep the old, and the failure is logged rather
        // than rethrown.
        try {
            processors.forEach {
                ProcessorFactory.applyConfig(
                    it,
                    value.processorConfigurations
                )
            }
            collectors.forEach {
                pipelineRunner.collectorManager.applyConfig(
                    it,
                    value.collectorConfigurations
                )
            }
        } catch (throwable: Throwable) {
            SensorLogger.instance.wtf(
                pipelineRunner::class.java.simpleName,
                "Pipeline apply state failure",
                emptyMap(),
                throwable
            )
        }
    }
}
