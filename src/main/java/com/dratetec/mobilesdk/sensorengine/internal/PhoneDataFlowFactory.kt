/*
 * Maps polled integer call states to compact codes and runs each code through
 * PollingIntervalLambda. A newer code cancels the earlier run. The result is wrapped in
 * ContextualFlow together with this factory.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlin.Int
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData as DiagnosticsEngine

class PhoneDataFlowFactory(
        val phoneWrapper: PollingDataSource<Int>,
        val timeProvider: TimeProvider,
        internal val filterEngineTimeProvider: ClockSource
) : PipelineStateSource() {

    override fun observeFor(config: FlowConfig): Flow<DiagnosticsEngine> {
        // Throws ClassCastException unless the config is a PhoneConfiguration.
        val phoneConfiguration = config as PhoneConfiguration
        // previousState is the last output, not the last input. Inputs 1,1,2,0 give 2,2,1,0, and
        // drop(1) removes the seed 0.
        val phoneFlow = phoneWrapper.dataFlow()
                .scan(0) { previousState, currentState ->
                    // Idle gives 0; off-hook, or ringing after ringing, gives 1; ringing after idle gives 2.
                    when {
                        currentState == 0 -> 0
                        currentState == 2 || (currentState == 1 && previousState == 1) -> 1
                        currentState == 1 && previousState == 0 -> 2
                        else -> previousState
                    }
                }
                .drop(1)
                .transformLatest(PollingIntervalLambda(phoneConfiguration))
        return ContextualFlow(phoneFlow, this) as Flow<DiagnosticsEngine>
    }
}
