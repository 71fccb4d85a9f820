package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.receiveAsFlow

internal class BatteryStateSource(
    private val timeProvider: TimeProvider,
    private val filterEngineTimeProvider: ClockSource,
    private val batteryInfo: SensorAvailability
) : PipelineStateSource<BatteryStateConfig>() {

    /**
     * Ignores config and completes at once without emitting.
     */
    override fun observeFor(config: BatteryStateConfig) = emptyFlow<Any?>()

    private val batteryChannel = Channel<Any>()

    override fun observeState(): Flow<Any?> {
        // Rendezvous channel: each value goes to only one collector.
        return batteryChannel.receiveAsFlow()
    }
}
