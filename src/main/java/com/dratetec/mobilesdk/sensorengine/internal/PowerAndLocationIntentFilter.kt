package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import android.location.LocationManager

import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.HeartbeatTriggerEmitter as HeartbeatTriggerResolver

/**
 * Flow transformer that maps power and location state-change intents to a heartbeat trigger.
 *
 * - `ACTION_POWER_CONNECTED` → a [TimerType.POWERED] trigger
 * - `PROVIDERS_CHANGED` → the trigger resolved by [intentHelper]
 * - All other intents → `null` (filtered out)
 *
 * Exceptions are caught and logged without propagating.
 *
 * @property downstream Collector that receives non-null heartbeat triggers.
 * @property intentHelper Resolves the trigger for a location provider change.
 */
class PowerAndLocationIntentFilter(
    private val downstream: FlowCollector<HeartbeatTrigger>,
    private val intentHelper: HeartbeatTriggerResolver,
) : FlowCollector<Intent> {
    override suspend fun emit(value: Intent) {
        // Stays null for unmatched actions and when trigger resolution throws, so nothing is
        // emitted in either case.
        var trigger: HeartbeatTrigger? = null
        try {
            // A null action matches no branch.
            when (value.action) {
                Intent.ACTION_POWER_CONNECTED -> {
                    trigger = HeartbeatTrigger(TimerType.POWERED, null)
                }
                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    trigger = intentHelper.currentLocationTrigger()
                }
            }
        } catch (e: Throwable) {
            // Only trigger resolution is guarded; an exception from downstream.emit still
            // propagates to the caller.
            ErrorLogHelper.logError(
                HeartbeatTriggerResolver::class.java,
                "this::class.java.simpleName",
                SensorLogger,
                "Heartbeat generation failure",
                emptyMap<String, String>(),
                e
            )
        }
        if (trigger != null) {
            downstream.emit(trigger)
        }
    }
}
