package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UiTuple

import unnamed.vz2

internal class UiTupleFlowCollector(private val downstream: vz2<UiTuple>, private val context: ScreenOffTimeoutCollector): vz2<UiTuple.UiEvent> {
    /**
     * Stamps each UI event with the clock's elapsed millis at collection time, then forwards it
     * downstream.
     */
    override suspend fun emit(uiEvent: UiTuple.UiEvent) {
        val tuple = UiTuple(context.filterEngineTimeProvider.elapsedMillis(), uiEvent)
        downstream.emit(tuple)
    }
}
