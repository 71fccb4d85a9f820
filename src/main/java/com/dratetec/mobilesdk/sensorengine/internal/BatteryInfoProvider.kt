/*
 * Reads battery state from the sticky ACTION_BATTERY_CHANGED intent, fetched again on every call
 * while holding a lock on this instance. isAvailable reports whether the battery is charging or
 * full, and getScore reports the charge fraction.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import android.os.BatteryManager

class BatteryInfoProvider(private val stickyIntentFetcher: IntentFactory) : SensorAvailability {
    override fun isAvailable(): Boolean {
        synchronized(this) {
            val intent = stickyIntentFetcher.createIntent(Intent.ACTION_BATTERY_CHANGED)
            // A missing intent or missing extra gives -1, which matches neither status, so the
            // result is false.
            val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
            return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL
        }
    }

    override fun getScore(): Float {
        synchronized(this) {
            val intent = stickyIntentFetcher.createIntent(Intent.ACTION_BATTERY_CHANGED)
            return if (intent != null) {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // For example, level 45 with scale 100 gives 0.45. When no intent is returned, the
                // score is 1.0.
                level / scale.toFloat()
            } else {
                1.0f
            }
        }
    }
}
