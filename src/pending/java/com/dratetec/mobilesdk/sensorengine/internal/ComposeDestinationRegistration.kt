package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.FlowCollector2

@JvmInline
internal value class ComposeDestinationRegistration(
    private val collector: FlowCollector2<String>
) {
    /**
     * Always sends the same fixed "heartbeat" string downstream.
     */
    suspend fun emitHeartbeat() {
        collector.emit("heartbeat")
    }
}
