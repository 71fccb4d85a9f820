/*
 * getSequence reports through the injected PowerManager whether this app's package is exempt from
 * battery optimizations, returning 1 when exempt and 0 otherwise.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.os.PowerManager

internal class BatteryOptimizationChecker(
    private val powerManager: PowerManager,
    private val context: Context
) : Sequenced {
    override fun getSequence(): Int =                 if (powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
            1
        } else {
            0
        }
}
