/*
 * Repeatedly emits the owner's gpsStateProvider value and waits STALE_LIMIT_MILLIS after each
 * emit, stopping after Int.MAX_VALUE emissions.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class PeriodicEmitLambda2(
    private val owner: GpsEnablementTracker
) {
    suspend operator fun invoke( collector: FlowCollector<AuthorizationStatus>) {
        var tick = 0
        while (tick++ < Int.MAX_VALUE) {
            collector.emit(owner.gpsStateProvider.get())
            delay(GpsEnablementTracker.STALE_LIMIT_MILLIS)
        }
    }
}
