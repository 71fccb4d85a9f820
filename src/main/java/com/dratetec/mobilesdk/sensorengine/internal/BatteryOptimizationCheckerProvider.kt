/*
 * Builds a BatteryOptimizationChecker on every get call from a PowerManager and a Context taken
 * from the two injected providers, and returns it cast to Sequenced.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.os.PowerManager
import javax.inject.Provider
import dagger.internal.Preconditions

class BatteryOptimizationCheckerProvider(
    val powerManagerProvider: Provider<PowerManager>,
    val contextProvider: Provider<*>
) : Provider<Any?> {

    override fun get(): Any? {
        val powerManager = powerManagerProvider.get()
        // The context provider is untyped, so its value is cast here, and a non-Context value
        // throws ClassCastException.
        val context = contextProvider.get() as Context
        return Preconditions.checkNotNull(
            BatteryOptimizationChecker(
                powerManager,
                context
            )
        ) as Sequenced
    }
}
