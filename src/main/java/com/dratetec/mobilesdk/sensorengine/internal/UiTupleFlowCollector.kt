/*
 * Wraps each incoming UI event in a UiTuple stamped with the current milliseconds from the
 * collector's clock, then passes the tuple downstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UiTuple

import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.TimeUnitConverter.toMillis

internal class UiTupleFlowCollector(private val downstream: FlowCollector<UiTuple>, private val context: ScreenOffTimeoutCollector): FlowCollector<UiTuple.UiEvent> {
    override suspend fun emit(uiEvent: UiTuple.UiEvent) {
        // The time is taken when the event reaches this collector, not when it occurred.
        val tuple = UiTuple(context.filterEngineTimeProvider.toMillis(), uiEvent)
        downstream.emit(tuple)
    }
}
