package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.TelephoneTuple

import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.TelephoneTupleCollector as TelephoneStateOwner

/**
 * Flow transformer that maps raw integer telephone state values to
 * [TelephoneTuple.TelephoneEvent] variants.
 *
 * Mapping rules:
 *
 * - `0` → `CALL_STATE_IDLE`
 * - `1` → `CALL_STATE_RINGING`
 * - `2` → `CALL_STATE_OFFHOOK`
 * - Any other value → `CALL_STATE_UNAVAILABLE`
 *
 * @property downstream Collector that receives the mapped telephone event.
 */
class TelephoneStateMapper(
    private val downstream: FlowCollector<TelephoneTuple.TelephoneEvent>,
    private val owner: TelephoneStateOwner,
) : FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        // Fractional values truncate toward zero, so 2.7 maps to OFFHOOK. A Long keeps only its
        // low 32 bits, so 4294967297 maps to RINGING.
        val intValue = value.toInt()
        val event = when (intValue) {
            0 -> TelephoneTuple.TelephoneEvent.CALL_STATE_IDLE
            1 -> TelephoneTuple.TelephoneEvent.CALL_STATE_RINGING
            2 -> TelephoneTuple.TelephoneEvent.CALL_STATE_OFFHOOK
            else -> TelephoneTuple.TelephoneEvent.CALL_STATE_UNAVAILABLE
        }
        downstream.emit(event)
    }
}
