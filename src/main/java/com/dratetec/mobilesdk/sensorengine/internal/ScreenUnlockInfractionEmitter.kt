/*
 * Turns each screen-unlock count into an InfractionData record tagged "SCREEN_UNLOCKED" and passes
 * it downstream, stamped with time values from the throttle source.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import kotlinx.coroutines.flow.FlowCollector

internal class ScreenUnlockInfractionEmitter(
    private val downstream: FlowCollector<Any?>,
    private val source: ThrottleSource
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Throws if the value is null or not a Number; fractional counts are truncated by toInt.
        val observedCount = (value as Number).toInt()
        val unlockedAtMillis = source.timeProvider.getStartTime()
        // Derived from the same start time that is stored as the unlock time, so both fields
        // describe one moment.
        val timezoneId = source.timeProvider.getOffsetSeconds(unlockedAtMillis)
        downstream.emit(
            InfractionData(
                TimeUnitConverter.toMillis(source.filterEngineTimeProvider),
                unlockedAtMillis,
                timezoneId,
                "SCREEN_UNLOCKED",
                observedCount
            )
        )
    }
}
