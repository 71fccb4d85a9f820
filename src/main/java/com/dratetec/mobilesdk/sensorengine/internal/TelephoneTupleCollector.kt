package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.TimeUnitConverter.toMillis
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.TelephoneTuple
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Telephone tuple collector (CollectorBinder's `telephoneTupleCollector`, configured by
 * TelephoneTupleConfiguration). Written from its callers: it polls the phone's call state at the
 * configured interval, TransformedFlowCollector maps each state through TelephoneStateMapper, and
 * each event becomes a call-state tuple at the filter engine's time.
 */
class TelephoneTupleCollector(
    val phoneWrapper: PollingDataSource<Int>,
    internal val filterEngineTimeProvider: ClockSource
) : PipelineStateSource() {

    override fun observeFor(config: FlowConfig): Flow<TelephoneTuple> {
        val telephoneConfiguration = config as TelephoneTupleConfiguration
        val callStates = phoneWrapper.pollingFlow(TimeUnit.SECONDS.toMillis(telephoneConfiguration.pollIntervalSeconds))
        return (TransformedFlowCollector(callStates, this) as Flow<TelephoneTuple.TelephoneEvent>)
            .map { TelephoneTuple(filterEngineTimeProvider.toMillis(), it) }
    }
}
