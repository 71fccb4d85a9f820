/*
 * Polls keyguard lock and screen interactivity from the owner's system managers and emits a
 * PowerState every delayMillis until the collecting coroutine is cancelled.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class PowerStatePoller(
    private val owner: PowerKeyguardState,
    private val delayMillis: Long,
) {
    suspend fun poll(collector: FlowCollector<PowerState>) {
        // The loop has no exit of its own, so only cancellation at emit or delay ends it; the
        // first state is emitted before any wait.
        while (true) {
            val state = PowerState(
                locked = owner.keyguardManager.isKeyguardLocked,
                interactive = owner.powerManager.isInteractive
            )
            collector.emit(state)
            delay(delayMillis)
        }
    }
}
