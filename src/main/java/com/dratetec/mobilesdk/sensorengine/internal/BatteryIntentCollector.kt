/*
 * Turns each battery-change intent into a BatteryTuple and passes it straight downstream, adding
 * power-save state and a timestamp taken from sourceFilter. The isLow flag trusts the system's
 * low-battery extra when sourceFilter allows it and falls back to comparing the level against the
 * configured threshold.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import android.os.BatteryManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.BatteryTuple
import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.TimeUnitConverter.toMillis

internal class BatteryIntentCollector(
    val downstream: FlowCollector<BatteryTuple>,
    private val sourceFilter: PowerSaveModeMonitor,
    private val thresholdConfig: BatteryConfiguration
) : FlowCollector<Intent> {
    /**
     * Missing integer extras become 0, a missing present flag becomes false, and technology may be
     * null, so a sparse intent still produces a tuple.
     */
    override suspend fun emit(intent: Intent) {
        downstream.emit(
            BatteryTuple(
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
                health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0),
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0),
                isPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false),
                scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0),
                status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0),
                technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0),
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
                // Use the system's low battery flag when supported and present; otherwise compare
                // the level against the configured threshold.
                isLow = when {
                    // The system flag wins even when it disagrees with the level: with the flag
                    // present and false, level 5 gives false. Without the flag and with threshold
                    // 15, level 10 gives true and level 15 gives false. A missing level reads as
                    // 0, so it counts as low for any positive threshold.
                    sourceFilter.buildMaster.isEnabled &&
                            intent.hasExtra(BatteryManager.EXTRA_BATTERY_LOW) ->
                        intent.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false)

                    (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) < thresholdConfig.lowBatteryThreshold) ->
                        true

                    else -> false
                },
                isPowerSave = sourceFilter.isPowerSaveMode(),
                timestamp = sourceFilter.filterEngineTimeProvider.toMillis()
            )
        )
    }
}
