package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration

import unnamed.b03
import unnamed.ki1

internal class TupleProcessor(
    private val filterEngine: FilterEngine2,
    private val tupleSink: TupleHandler,
    private val delayUntilStartConfig: DelayUntilStartConfig,
    sdkConfiguration: SdkConfiguration,
    coroutineScope: ki1
) : AbstractStateHolder<ProcessingConfig?, BaseData?>(coroutineScope, 0) {

    private val processingFlow = b03.N(
        b03.O(state, ClockJumpRateUpdater(sdkConfiguration, this)),
        RateResetOnErrorLambda(this)
    )

    override fun process(config: ProcessingConfig?, data: BaseData?, tb: EmitContinuation27): Any? {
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
            logger.error(
                TupleProcessor::class.java.simpleName,
                "Processing failure",
                metadata,
                e
            )
        }
    }

    override fun createHandler(): Function1<*, *> = UpstreamTransformer2(this)
}
