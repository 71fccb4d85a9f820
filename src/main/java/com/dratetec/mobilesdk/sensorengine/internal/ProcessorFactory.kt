/*
 * Assembles ordered lists of processors from injected providers and pushes configuration into
 * processors by type. Each lazy list property calls get() on its providers and casts every result
 * to ConfigurableProcessor. The companion's applyConfig takes one processor and a set of mixed
 * config objects, and stores the config matching that processor's type in its mutableState.
 * Whether two lists share processor instances depends on what each Provider returns on repeated
 * get() calls.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import com.dratetec.mobilesdk.sensorengine.internal.AbstractStateHolder as ConfigurableProcessor
import com.dratetec.mobilesdk.sensorengine.internal.ConstantLambda as DatabaseConfig
import com.dratetec.mobilesdk.sensorengine.internal.CollectorTimestampAdjuster as TimestampNormalizationProcessor
import com.dratetec.mobilesdk.sensorengine.internal.DefaultSensorHolder as TimestampNormalizationConfig
import com.dratetec.mobilesdk.sensorengine.internal.DefaultState as EncodingConfig
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncodingProcessor as EncodingProcessor
import com.dratetec.mobilesdk.sensorengine.internal.TupleProcessor as FilterEngineProcessor
import com.dratetec.mobilesdk.sensorengine.internal.PersistedDataHandler as DatabaseProcessor
import com.dratetec.mobilesdk.sensorengine.internal.ProcessingConfig as FilterEngineConfig
import com.dratetec.mobilesdk.sensorengine.internal.StateTimeoutMonitor as StateTimeoutProcessor
import com.dratetec.mobilesdk.sensorengine.internal.StateTimeoutConfiguration as StateTimeoutConfig
import com.dratetec.mobilesdk.sensorengine.internal.StateChangeHandler2 as StateExitProcessor
import com.dratetec.mobilesdk.sensorengine.internal.ZeroBasedSingleton as StateExitConfig
import com.dratetec.mobilesdk.sensorengine.internal.FilterDataProcessor as FilterEngineHardwareSensorProcessor
import com.dratetec.mobilesdk.sensorengine.internal.SensorDataRouter as SensorFlowProcessor
import com.dratetec.mobilesdk.sensorengine.internal.StateHolderSingleton as SensorFlowConfig
import com.dratetec.mobilesdk.sensorengine.internal.StateDataProcessor as CollectorTrackerProcessor
import com.dratetec.mobilesdk.sensorengine.internal.SensorReadyState as CollectorTrackerConfig
import com.dratetec.mobilesdk.sensorengine.internal.CollectorStateHandler as DataFinalizationProcessor
import com.dratetec.mobilesdk.sensorengine.internal.IdleState as DataFinalizationConfig
import com.dratetec.mobilesdk.sensorengine.internal.TupleSinkProcessor as FilterEngineBWriterProcessor
import com.dratetec.mobilesdk.sensorengine.internal.PabloCollectorFlow as PabloProcessor
import com.dratetec.mobilesdk.sensorengine.internal.MotionConfiguration as PabloConfig

/**
 * Each processor list is assembled only on the first read of its property. The lists hold every
 * stage of the first commit's lists (the hardware sensor, state timeout, timestamp normalization,
 * sensor flow, collector tracker, pablo, data finalization, state exit, B writer, filter engine,
 * encoding and database stages).
 */
class ProcessorFactory(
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
     * Seven stages, with no hardware sensor, sensor flow, collector tracker, B writer or filter
     * engine processor. A provider that returns anything other than a ConfigurableProcessor makes
     * the cast throw ClassCastException on the first read.
     */
    val lazyStateProcessor by lazy {
        listOf(
            stateTimeoutProcessor,
            timestampNormalizationProcessor,
            pabloProcessor,
            dataFinalizationProcessor,
            stateExitProcessor,
            encodingProcessor,
            databaseProcessor
        ).map { it.get() as ConfigurableProcessor }
    }

    /**
     * The fullest list, with eleven stages in this order; only filterEngineProcessor is left out.
     * Kotlin's default lazy is synchronized, so concurrent first reads build the list once, and if
     * a get() or cast throws, the next read tries again.
     */
    val lazyMainProcessor by lazy {
        listOf(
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
        ).map { it.get() as ConfigurableProcessor }
    }

    /**
     * The main list without its last two entries, encoding and database, so it ends at the B
     * writer processor.
     */
    val lazyWriterProcessor by lazy {
        listOf(
            filterEngineHardwareSensorProcessor,
            stateTimeoutProcessor,
            timestampNormalizationProcessor,
            sensorFlowProcessor,
            collectorTrackerProcessor,
            pabloProcessor,
            dataFinalizationProcessor,
            stateExitProcessor,
            filterEngineBWriterProcessor
        ).map { it.get() as ConfigurableProcessor }
    }

    /**
     * Four stages: timestamp normalization, sensor flow, collector tracker and filter engine, with
     * no hardware sensor or state stages.
     */
    val lazyFlowProcessor by lazy {
        listOf(
            timestampNormalizationProcessor,
            sensorFlowProcessor,
            collectorTrackerProcessor,
            filterEngineProcessor
        ).map { it.get() as ConfigurableProcessor }
    }

    /**
     * The flow list with the hardware sensor processor put in front, making five stages.
     */
    val lazyTrackerProcessor by lazy {
        listOf(
            filterEngineHardwareSensorProcessor,
            timestampNormalizationProcessor,
            sensorFlowProcessor,
            collectorTrackerProcessor,
            filterEngineProcessor
        ).map { it.get() as ConfigurableProcessor }
    }

    companion object {

        /**
         * Finds in configs the first element that is either null or of the processor's config
         * type, and assigns it to the processor's mutableState. Which element comes first follows
         * the set's iteration order, so if configs holds both null and a match, whichever is
         * iterated first wins. With no match, firstOrNull yields null and the state is cleared.
         * Example: configs {StateTimeoutConfig, EncodingConfig} given to a
         * TimestampNormalizationProcessor leaves null in its state.
         */
        fun applyConfig(processor: ConfigurableProcessor, configs: Set<Any?>) {
            // Branches are tried top down, and the first type check that passes wins. A processor
            // that matches no branch is left untouched, because the when has no else.
            // FilterEngineConfig feeds three processor types: the hardware sensor, B writer and
            // filter engine ones.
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
                    val config = configs
                        .filter { it == null || it is CollectorTrackerConfig }
                        .firstOrNull() as CollectorTrackerConfig?
                    processor.mutableState.value = config
                    // The collector tracker also switches its dataCustodian on only when a config
                    // was found with enabled true; a null config disables it.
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
