/*
 * Starts sensor collection for a recording by choosing which data pipelines to run, based on the
 * engine mode and the recording's pipeline setting, then launching them in the receiver scope. One
 * SensorCollectionJob gets the union of the collectors and processors of every chosen pipeline.
 * Each pipeline also runs in its own coroutine. All of these coroutines are children of the same
 * scope, so cancelling that scope ends them together.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState as PipelineTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.dratetec.mobilesdk.sensorengine.internal.RecordingConfiguration as RecordingConfig
import com.dratetec.mobilesdk.sensorengine.internal.TrackingMode as PipelineMode

internal fun CoroutineScope.collectorSetup(stateHolder: PipelineRunner, config: RecordingConfig) {
    val setups = mutableListOf<DataPipeline>().also { collectorSetups ->
        if (stateHolder.engineConfiguration.sensorEngineMode is PipelineTarget.TrueMotionState) {
            // B pairs the primary collectors with the main processor alone. DUAL and UNIFIED each
            // pair the primary collectors with a different processor and add the same C pipeline
            // over the derived collectors. Any other setting adds nothing.
            when (config.pipelineConfig) {
                PipelineMode.B -> collectorSetups.add(
                    DataPipeline(
                        name = "B",
                        collectors = stateHolder.collectorManager.primaryCollectors,
                        processors = stateHolder.processorManager.lazyMainProcessor
                    )
                )

                PipelineMode.DUAL -> {
                    collectorSetups.add(
                        DataPipeline(
                            name = "B-dualMode",
                            collectors = stateHolder.collectorManager.primaryCollectors,
                            processors = stateHolder.processorManager.lazyWriterProcessor
                        )
                    )

                    collectorSetups.add(
                        DataPipeline(
                            name = "C",
                            collectors = stateHolder.collectorManager.derivedCollectors,
                            processors = stateHolder.processorManager.lazyFlowProcessor
                        )
                    )
                }

                PipelineMode.UNIFIED -> {
                    collectorSetups.add(
                        DataPipeline(
                            name = "B-unified",
                            collectors = stateHolder.collectorManager.primaryCollectors,
                            processors = stateHolder.processorManager.lazyTrackerProcessor
                        )
                    )

                    collectorSetups.add(
                        DataPipeline(
                            name = "C",
                            collectors = stateHolder.collectorManager.derivedCollectors,
                            processors = stateHolder.processorManager.lazyFlowProcessor
                        )
                    )
                }

                else -> Unit
            }
        }

        if (stateHolder.engineConfiguration.sensorEngineMode is PipelineTarget.OneCmtState) {
            collectorSetups.add(
                DataPipeline(
                    name = "OneCmt",
                    collectors = stateHolder.collectorManager.secondaryCollectors,
                    processors = stateHolder.processorManager.lazyStateProcessor
                )
            )
        }
    }

    // The LinkedHashSet keeps only one copy of a collector listed by more than one pipeline and
    // keeps first-seen order. This way the job receives each collector once.
    val allCollectors = setups.flatMapTo(LinkedHashSet()) {
        it.collectors
    }

    val allProcessors = setups.flatMapTo(LinkedHashSet()) {
        it.processors
    }

    // If no pipeline matched, setups is empty and the job is still launched, with empty collector
    // and processor sets.
    launch { SensorCollectionJob(stateHolder, allCollectors, allProcessors).run() }
    setups.forEach { dataPipeline ->
        launch { dataPipeline.run() }
    }
}
