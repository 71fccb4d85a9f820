package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reads the current battery status sticky intent and emits it into the given [FlowCollector]
 * if non-null.
 */
internal suspend fun FlowCollector<Intent>.emitBatteryStatus(monitor: PowerSaveModeMonitor) {
    // A null sticky intent emits nothing, so the collector may receive no value.
    monitor.stickyIntentFetcher.createIntent(Intent.ACTION_BATTERY_CHANGED)?.run {
        emit(this)
    }
}
