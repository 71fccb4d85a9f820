/*
 * Turns one ImpactData into a stream of ImpactData2 events. A template is built once, and each
 * round fills in an increasing sequence number and a tick history spanning the impact's age plus
 * the extra window.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.impact.ImpactData
import com.dratetec.mobilesdk.sensorengineinterface.internal.ImpactData2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Repeatedly emits the impact event with a freshly fetched tick sequence, waiting ten seconds between emissions.
 */
internal class SampleCollectionLoop(
    private val recorder: ImpactEventFactory,
    private val impactData: ImpactData,
    private val secondsWindow: Int,
    private val flowCollector: FlowCollector<ImpactData2>,
) {
    suspend fun execute() {
        val template = recorder.toImpactEvent(impactData)
        // For example, a secondsAgo of 5 with a secondsWindow of 20 gives a window of 25.
        val windowSize = impactData.secondsAgo.toInt() + secondsWindow
        var index = 0
        // In practice the loop ends only through cancellation, which the delay observes.
        while (index < Int.MAX_VALUE) {
            // Only the first fetch passes true. A null sequence becomes an empty ticks string.
            val ticks = recorder.impactTickHistory.fetchSequence(index == 0, windowSize)
            flowCollector.emit(template.copy(sequence = index, ticks = ticks ?: ""))
            delay(10000L)
            index += 1
        }
    }
}
