package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.Flow
import unnamed.FlowKt

class ThrottleSource(
    val displayWrapper: FlowProvider,
    val timeProvider: TimeProvider,
    val filterEngineTimeProvider: ClockSource
) : PipelineStateSource() {
    override fun observeFor(config: FlowConfig): Flow<Any?> {
        val screenConfig = config as ScreenConfiguration
        val displayFlow = displayWrapper.flow()
        // Repeated display events are dropped, and a newer distinct event cancels the config
        // transform still running for the previous one.
        val updates = FlowKt.transformLatest(
            FlowKt.distinctUntilChanged(DisplayEventFlow(displayFlow, this)),
            DisplayConfigTransform(screenConfig, null)
        )
        return DisplayStateFlow(updates, this)
    }
}
