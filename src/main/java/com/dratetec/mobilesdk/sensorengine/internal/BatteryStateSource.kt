/*
 * Offers battery state as a flow drawn from an internal channel, while observeFor yields an empty
 * flow for any config.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.receiveAsFlow

class BatteryStateSource(
    internal val timeProvider: TimeProvider,
    internal val filterEngineTimeProvider: ClockSource,
    internal val batteryInfo: SensorAvailability
) : PipelineStateSource() {

    override fun observeFor(config: FlowConfig) = emptyFlow<Any?>()

    /**
     * Rendezvous channel: each send suspends until a collector receives it.
     */
    internal val batteryChannel = Channel<Any>()

    override fun observeState(): Flow<Any?> {
        return batteryChannel.receiveAsFlow()
    }
}
