package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

/**
 * Each processor list is assembled only on the first read of its property.
 */
internal class ProcessorFactory(
    filterEngineHardwareSensorProcessor: Provider<*>,
    stateTimeoutProcessor: Provider<*>,
    timestampNormalizationProcessor: Provider<*>,
    pabloProcessor: Provider<*>,
    dataFinalizationProcessor: Provider<*>,
    stateExitProcessor: Provider<*>,
    filterEngineBWriterProcessor: Provider<*>,
    encodingProcessor: Provider<*>,
    databaseProcessor: Provider<*>,
    filterEngineProcessor: Provider<*>,
    sensorFlowProcessor: Provider<*>,
    collectorTrackerProcessor: Provider<*>
) {
    /**
     * Unlike the main list, this one has no hardware sensor, sensor flow, tracker or B writer
     * stages.
     */
    val lazyStateProcessor by lazy(
        ProcessorListFactory(
            stateTimeoutProcessor,
            timestampNormalizationProcessor,
            pabloProcessor,
            dataFinalizationProcessor,
            stateExitProcessor,
            encodingProcessor,
            databaseProcessor
        )
    )

    val lazyMainProcessor by lazy(
        SensorModuleList(
            filterEngineHardwareSensorProcessor,
            stateTimeoutProcessor,
            timestampNormalizationProcessor,
            sensorFlowProcessor,
            collectorTrackerProcessor,
            pabloProcessor,
            dataFinalizationProcessor,
            stateExitProcessor,
            filterEngineBWriterProcessor,
            encodingProcessor,
            databaseProcessor
        )
    )

    /**
     * The main list's first nine stages, without encoding and database, so it ends at the B
     * writer.
     */
    val lazyWriterProcessor by lazy(
        ReducedSensorModuleList(
            filterEngineHardwareSensorProcessor,
            stateTimeoutProcessor,
            timestampNormalizationProcessor,
            sensorFlowProcessor,
            collectorTrackerProcessor,
            pabloProcessor,
            dataFinalizationProcessor,
            stateExitProcessor,
            filterEngineBWriterProcessor
        )
    )

    /**
     * Ends with the filter engine processor and has no persistence stages. Unlike the tracker
     * list, it does not start with hardware sensor input.
     */
    val lazyFlowProcessor by lazy(
        SensorListProviderLambda(
            timestampNormalizationProcessor,
            sensorFlowProcessor,
            collectorTrackerProcessor,
            filterEngineProcessor
        )
    )

    val lazyTrackerProcessor by lazy(
        SensorListProvider(
            filterEngineHardwareSensorProcessor,
            timestampNormalizationProcessor,
            sensorFlowProcessor,
            collectorTrackerProcessor,
            filterEngineProcessor
        )
    )

    companion object {

        // Gives the processor the first entry of its own config type. A null entry also matches,
        // so if null comes first in the set's iteration order the state is cleared even when a
        // matching config follows. An empty set or no match also leaves null.
        fun applyConfig(processor: ConfigurableProcessor<*>, configs: Set<Any?>) {
            // Processor types not listed are left unchanged. FilterEngineConfig feeds three
            // processors: hardware sensor, B writer and filter engine.
            when (processor) {
                is FilterEngineHardwareSensorProcessor -> processor.mutableState.value = configs
                    .filter { it == null || it is FilterEngineConfig }
                    .firstOrNull() as FilterEngineConfig?
                is StateTimeoutProcessor -> processor.mutableState.value = configs
                    .filter { it == null || it is StateTimeoutConfig }
                    .firstOrNull() as StateTimeoutConfig?
                is TimestampNormalizationProcessor -> processor.mutableState.value = configs
                    .filter { it == null || it is TimestampNormalizationConfig }
                    .firstOrNull() as TimestampNormalizationConfig?
                is SensorFlowProcessor -> processor.mutableState.value = configs
                    .filter { it == null || it is SensorFlowConfig }
                    .firstOrNull() as SensorFlowConfig?
                is CollectorTrackerProcessor -> {
                    // A missing or null config also turns the custodian off.
                    val config = configs
                        .filter { it == null || it is CollectorTrackerConfig }
                        .firstOrNull() as CollectorTrackerConfig?
                    processor.mutableState.value = config
                    processor.dataCustodian.setEnabled(config?.enabled ?: false)
                }
                is PabloProcessor -> processor.mutableState.value = configs
                    .filter { it == null || it is PabloConfig }
                    .firstOrNull() as PabloConfig?
                is DataFinalizationProcessor -> processor.mutableState.value = configs
                    .filter { it == null || it is DataFinalizationConfig }
                    .firstOrNull() as DataFinalizationConfig?
                is StateExitProcessor -> processor.mutableState.value = configs
                    .filter { it == null || it is StateExitConfig }
                    .firstOrNull() as StateExitConfig?
                is FilterEngineBWriterProcessor -> processor.mutableState.value = configs
                    .filter { it == null || it is FilterEngineConfig }
                    .firstOrNull() as FilterEngineConfig?
                is FilterEngineProcessor -> processor.mutableState.value = configs
                    .filter { it == null || it is FilterEngineConfig }
                    .firstOrNull() as FilterEngineConfig?
                is EncodingProcessor -> processor.mutableState.value = configs
                    .filter { it == null || it is EncodingConfig }
                    .firstOrNull() as EncodingConfig?
                is DatabaseProcessor -> processor.mutableState.value = configs
                    .filter { it == null || it is DatabaseConfig }
                    .firstOrNull() as DatabaseConfig?
            }
        }
    }
}
