package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UiTuple
import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.PowerState as ScreenStateEvent
import com.dratetec.mobilesdk.sensorengine.internal.ScreenOffTimeoutCollector as UiStateCollector

/**
 * Translates raw [ScreenStateEvent] stream into [UiTuple.UiEvent] entries
 * and forwards them downstream.
 *
 * The translation is pure: only the current event matters, no state is held. Each
 * incoming event maps to exactly one forwarded entry.
 */
internal class ScreenStateMapper(

    private val downstream: FlowCollector<Any?>,
    private val uiCollector: UiStateCollector,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null or any other type throws ClassCastException here.
        val ev = value as ScreenStateEvent
        // Two flags give four outcomes: screen on or off crossed with locked or unlocked.
        val entry = if (ev.interactive) {
            if (ev.locked) UiTuple.UiEvent.SCREEN_ON_LOCKED
            else UiTuple.UiEvent.SCREEN_ON_UNLOCKED
        } else {
            if (ev.locked) UiTuple.UiEvent.SCREEN_OFF_LOCKED
            else UiTuple.UiEvent.SCREEN_OFF_UNLOCKED
        }
        // Suspends until downstream accepts the entry.
        downstream.emit(entry)
    }
}
