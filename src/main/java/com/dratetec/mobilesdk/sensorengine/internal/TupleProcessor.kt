package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.CoroutineScope

internal class TupleProcessor(
    internal val filterEngine: FilterEngine2,
    private val tupleSink: TupleHandler,
    private val delayUntilStartConfig: DelayUntilStartConfig,
    sdkConfiguration: SdkConfiguration,
    coroutineScope: CoroutineScope
) : AbstractStateHolder(coroutineScope, 0) {

    /**
     * The filter engine follows the stage's rate (source form of ClockJumpRateUpdater) and is set
     * back to rate 0 when the collection ends (RateResetOnErrorLambda; both kept in src/pending).
     */
    internal val processingFlow = state.onEach { stageConfig ->
        val processingConfig = stageConfig as ProcessingConfig?
        val configValues = parseSdkConfiguration(sdkConfiguration.configuration.first())
        // A missing flag, or one that parseBoolean maps to null, counts as enabled, so by default a
        // non-zero rate disallows clock jumps.
        val clockJumpControlEnabled = parseBoolean(configValues["filterengine_clock_jump_control_enabled"]) ?: true
        // No processing config counts as rate 0, which allows clock jumps. With a non-zero rate and
        // control disabled, the allowance keeps its previous value and only the rate is set.
        val rate = processingConfig?.rate ?: 0
        if (rate == 0) {
            filterEngine.allowClockJumps(true)
        } else if (clockJumpControlEnabled) {
            filterEngine.allowClockJumps(false)
        }
        filterEngine.setRate(rate)
    }.onCompletion { filterEngine.setRate(0) }

    override suspend fun process(config: AbstractStateHolderBase, data: BaseData): BaseData? {
        throw IllegalStateException("unused")
    }

    suspend fun processTuple(tuple: Tuple, config: ProcessingConfig?) {
        try {
            // A tuple is handled only when config is non-null and enabled. Otherwise it is dropped
            // without logging.
            if (config?.enabled == true) {
                tupleSink.handleTuple(tuple)
            }
        } catch (e: Throwable) {
            // Any failure is logged with the processor and tuple type, then swallowed. Nothing is
            // rethrown, so later tuples still run.
            val metadata =
                hashMapOf(
                    "processor" to this::class.java.simpleName,
                    "data_type" to tuple::class.java.simpleName
                )
            Logger.instance.error(
                TupleProcessor::class.java.simpleName,
                "Processing failure",
                metadata,
                e
            )
        }
    }

    /**
     * Source form of UpstreamTransformer2 and the lambdas it starts (kept in src/pending): every
     * sample passes downstream unchanged, and each tuple among them also goes, through a fresh
     * channel per transformed flow, to the tuple sink. While [delayUntilStartConfig] has a positive
     * maxDelayMillis, TupleCollector holds each tuple back that long unless a high-level start
     * comes first. The rate job and the tuple job run beside the forwarding.
     */
    override fun createHandler(): Function1<*, *> = { upstream: Flow<Any?> ->
        val activationTrigger = Channel<Tuple>()
        val initialCollector = flow {
            upstream.collect {
                if (it is Tuple) activationTrigger.send(it)
                emit(it)
            }
        }
        channelFlow {
            launch { processingFlow.collect() }
            launch {
                val collect = activationTrigger.receiveAsFlow()
                val config = delayUntilStartConfig
                // Throttling applies only for a positive maxDelayMillis; zero or negative passes
                // every tuple straight through.
                val throttled = if (config.maxDelayMillis > 0) {
                    channelFlow { TupleCollector(collect, config).collectTuples(this) }
                } else {
                    collect
                }
                throttled.collect { processTuple(it, state.value as ProcessingConfig?) }
            }
            initialCollector.collect { send(it) }
        }
    }
}
