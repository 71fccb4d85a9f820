/*
 * Adapts a stream of nullable intents into AndroidAutoConnectedEvent values by emitting one event
 * downstream for each intent received.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.BatteryBroadcastFlow as DaoProviders

internal class AndroidAutoConnectedCollector(
    private val collector: FlowCollector<AndroidAutoConnectedEvent>,
    private val source: DaoProviders
) : FlowCollector<Intent?> {
    /**
     * The intent is never read, so a null intent still emits; the event's flag comes only from
     * source.batteryInfo.isAvailable().
     */
    override suspend fun emit(value: Intent?) {
        collector.emit(
            AndroidAutoConnectedEvent(
                source.batteryInfo.isAvailable()
            )
        )
    }
}
