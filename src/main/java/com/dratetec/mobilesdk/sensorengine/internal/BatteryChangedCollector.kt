package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

/**
 * On every upstream emission, fetches the sticky battery-changed intent and
 * forwards it to [downstream] when one is available.
 */
class BatteryChangedCollector(
    private val downstream: FlowCollector<Any?>,
    private val intentSource: PowerSaveModeMonitor,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The upstream value is ignored, and nothing is emitted when no sticky intent is returned.
        intentSource.stickyIntentFetcher.createIntent(Intent.ACTION_BATTERY_CHANGED)?.let {
            downstream.emit(it)
        }
    }
}
