package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.W
import unnamed.c0
import unnamed.uz2
import unnamed.w

internal class PhoneDataFlowFactory(
        val phoneWrapper: PollingDataSource<PhoneData>,
        val timeProvider: TimeProvider,
        val filterEngineTimeProvider: ClockSource
) : PipelineStateSource() {

    override fun observeFor(config: FlowConfig): uz2<DiagnosticsEngine> {
        // The cast throws ClassCastException unless config is a PhoneConfiguration, so only phone
        // configurations may reach this factory.
        val phoneConfiguration = config as PhoneConfiguration
        val phoneFlow = phoneWrapper.dataFlow()
                .W(0, StateTransitionLambda())
                .w(1)
                .c0(PollingIntervalLambda(phoneConfiguration))
        // The returned flow carries this factory along with the phone flow.
        return ContextualFlow(phoneFlow, this)
    }
}
