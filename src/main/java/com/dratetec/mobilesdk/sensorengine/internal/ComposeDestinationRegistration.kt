/*
 * Sends the fixed string "heartbeat" to the wrapped collector each time emitHeartbeat is called.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

@JvmInline
internal value class ComposeDestinationRegistration(
    private val collector: FlowCollector<String>
) {
    suspend fun emitHeartbeat() {
        collector.emit("heartbeat")
    }
}
