package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * For each power broadcast, the battery's sticky intent read at that moment, through
 * [BatteryChangedCollector] (written from its caller [PowerSaveModeMonitor]).
 */
internal class PowerSaveModeFlow(
    private val upstream: Flow<Any?>,
    private val monitor: PowerSaveModeMonitor,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(BatteryChangedCollector(collector, monitor))
    }
}
