/*
 * Turns source.pabloState into a stream of ListenerEntry or null values for callback. It shares
 * the state in scope with no replay and alternates between a null branch and a non-null branch,
 * and it never returns normally.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import unnamed.D
import unnamed.a0
import unnamed.d0
import unnamed.x

/**
 * Shares the source state and emits a [ListenerEntry] for each new value, or null when there is none.
 */
internal class TripEventFlow(
    private val source: PabloCollectorFlow,
    private val scope: CoroutineScope
) {
    suspend fun collectTrips(callback: FlowCollector<ListenerEntry?>) {
        val flow = source.pabloState.shareIn(scope, SharingStarted.d(), 0)
        var currentTrip: PabloConfig? = flow.a0(1).D()
        // Each branch emits once and then reassigns currentTrip, so callback receives one value
        // per pass; the null branch also calls x before reassigning.
        while (true) {
            if (currentTrip == null) {
                callback.emit(null)
                flow.x { it == null }
                currentTrip = flow.a0(1).D()
            } else {
                val listener = ListenerEntry(
                    currentTrip,
                    flow.d0 { it != null }
                )
                callback.emit(listener)
                currentTrip = flow.a0(1).D()
            }
        }
    }
}
