/*
 * Wraps each emitted String into a WifiInfoTuple with the SSID, BSSID and time read at emit time,
 * then passes it downstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.WifiInfoTuple
import kotlinx.coroutines.flow.FlowCollector

internal class WifiInfoEmitter(
    private val downstream: FlowCollector<Any?>,
    private val wifiInfoSource: ConfigFlowUseCase
) : FlowCollector<Any?> {
    /**
     * A non-String value throws ClassCastException before anything is sent.
     */
    override suspend fun emit(value: Any?) {
        val event = WifiInfoTuple(
            value as String,
            wifiInfoSource.wifiTupleUtil.getSsid(),
            wifiInfoSource.wifiTupleUtil.getBssid(),
            TimeUnitConverter.toMillis(wifiInfoSource.filterEngineTimeProvider)
        )
        downstream.emit(event)
    }
}
