package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.PipelineTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the pipelines for the configured target and mode. It then launches one shared sensor
 * collection plus one coroutine per pipeline in this scope.
 */
internal fun CoroutineScope.collectorSetup(stateHolder: PipelineRunner, config: RecordingConfig) {
    val setups = mutableListOf<DataPipeline>().also { collectorSetups ->
        if (stateHolder.engineConfiguration.externalDiagnosticTarget is PipelineTarget.Primary) {
            // Any mode other than the three listed adds nothing. Dual and unified differ only in
            // the primary processors and both add the same "C" pipeline.
            when (config.pipelineConfig) {
                PipelineMode.SINGLE -> collectorSetups.add(
                    DataPipeline(
                        description = "B",
                        collectors = stateHolder.collectorManager.primaryCollectors.value,
                        processors = stateHolder.processorManager.primaryProcessors.value
                    )
                )

                PipelineMode.DUAL_MODE -> {
                    collectorSetups.add(
                        DataPipeline(
                            description = "B-dualMode",
                            collectors = stateHolder.collectorManager.primaryCollectors.value,
                            processors = stateHolder.processorManager.dualModeProcessors.value
                        )
                    )

                    collectorSetups.add(
                        DataPipeline(
                            description = "C",
                            collectors = stateHolder.collectorManager.extraCollectors.value,
                            processors = stateHolder.processorManager.extraProcessors.value
                        )
                    )
                }

                PipelineMode.UNIFIED -> {
                    collectorSetups.add(
                        DataPipeline(
                            description = "B-unified",
                            collectors = stateHolder.collectorManager.primaryCollectors.value,
                            processors = stateHolder.processorManager.unifiedProcessors.value
                        )
                    )

                    collectorSetups.add(
                        DataPipeline(
                            description = "C",
                            collectors = stateHolder.collectorManager.extraCollectors.value,
                            processors = stateHolder.processorManager.extraProcessors.value
                        )
                    )
                }

                else -> Unit
            }
        }

        if (stateHolder.engineConfiguration.externalDiagnosticTarget is PipelineTarget.Secondary) {
            collectorSetups.add(
                DataPipeline(
                    description = "OneCmt",
                    collectors = stateHolder.collectorManager.secondaryCollectors.value,
                    processors = stateHolder.processorManager.secondaryProcessors.value
                )
            )
        }
    }

    // The LinkedHashSet keeps each shared collector once, in first-seen order, so primary
    // collectors used by two pipelines are not collected twice.
    val allCollectors = setups.flatMapTo(LinkedHashSet()) {
        it.collectors
    }

    val allProcessors = setups.flatMapTo(LinkedHashSet()) {
        it.processors
    }

    // These launches do not wait for each other. Sensor collection and every pipeline run
    // concurrently.
    launch { stateHolder.collectSensors(allCollectors, allProcessors) }
    setups.forEach { dataPipeline ->
        launch { dataPipeline.collect() }
    }
}
