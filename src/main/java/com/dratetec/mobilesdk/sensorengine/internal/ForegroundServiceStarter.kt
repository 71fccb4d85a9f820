/*
 * Counts foreground-service start attempts. start resets the counter to zero, and each stop call
 * reads the counter and bumps it. The first three stop calls after a reset (counts 0, 1 and 2) log
 * a retry warning and call stop(false) on the ServiceController from the provider. From the fourth
 * call on, only an error is logged.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Provider
import com.dratetec.mobilesdk.sensorengine.internal.LogReporter as LoggerHelper

class ForegroundServiceStarter(
    val managerProvider: Provider<ServiceController>
) : StartStopController {

    /**
     * Atomic, so concurrent start and stop calls each see a distinct count.
     */
    val attempts = AtomicInteger()

    override fun start() {
        attempts.set(0) // Reset attempts when starting
    }

    override fun stop() {
        // getAndIncrement returns the value before the increment, so the first logged attempts
        // value is 0.
        val count = attempts.getAndIncrement()
        when {
            count < 3 -> {
                // The manager is fetched from the provider only on the retry path.
                val manager = managerProvider.get()
                SensorLogger.instance.warning(
                    this::class.java.simpleName,
                    message = "Failed to start foreground service, will retry.",
                    mapOf("attempts" to count.toString()),
                    throwable = null
                )
                manager.stop(false)
            }
            else -> {
                LoggerHelper.logError(
                    ForegroundServiceStarter::class.java,
                    "this::class.java.simpleName",
                    SensorLogger.instance,
                    "Failed to start foreground service at final attempt.",
                    mapOf("attempts" to count.toString()),
                    null
                )
            }
        }
    }

}
