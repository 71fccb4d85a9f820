/*
 * Keeps a foreground service in step with a requested on or off flag, and drives a
 * StartStopController alongside it. Every public method takes the same lock, so reconcileState
 * sees consistent values of shouldStart, startState and retryState. start and stop change only the
 * flag and then reconcile. pause, resume and release set startState directly, and of these only
 * pause and release reconcile afterwards.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

private enum class ServiceState { IDLE, STARTING, RUNNING, REQUIRE_START }

private enum class RetryActiveState { ACTIVE, INACTIVE }

class ForegroundServiceController2(
    internal val context: Context,
    private val serviceStartRetry: StartStopController
) : SensorLifecycle {
    /**
     * Guards the three state fields below; reconcileState takes no lock of its own and relies on
     * its callers holding this one.
     */
    private val lock = Any()
    /**
     * The requested state; only start and stop change it, and each logs only when the value
     * actually flips.
     */
    private var shouldStart = false
    private var startState = ServiceState.IDLE
    private var retryState = RetryActiveState.ACTIVE

    /**
     * Built on first use by RecordingServiceIntentFactory from this controller, then reused, so
     * start and stop calls target the same intent.
     */
    private val serviceIntent: Intent by lazy(RecordingServiceIntentFactory(this))

    override fun start() {
        synchronized(lock) {
            if (!shouldStart) {
                SensorLogger.instance.debug(
                    javaClass.simpleName,
                    "shouldServiceStart changed",
                    mapOf("shouldStart" to "true"),
                    null
                )
                shouldStart = true
            }
            reconcileState()
        }
    }

    override fun stop() {
        synchronized(lock) {
            if (shouldStart) {
                SensorLogger.instance.debug(
                    javaClass.simpleName,
                    "shouldServiceStart changed",
                    mapOf("shouldStart" to "false"),
                    null
                )
                shouldStart = false
            }
            reconcileState()
        }
    }

    override fun pause() {
        synchronized(lock) {
            startState = ServiceState.IDLE
            reconcileState()
        }
    }

    override fun resume() {
        synchronized(lock) {
            startState = ServiceState.STARTING
            context.stopService(serviceIntent)
            startState = ServiceState.REQUIRE_START
            retryState = RetryActiveState.INACTIVE
        }
    }

    override fun release() {
        synchronized(lock) {
            startState = ServiceState.STARTING
            serviceStartRetry.start()
            retryState = RetryActiveState.ACTIVE
            reconcileState()
        }
    }

    private fun reconcileState() {
        if (shouldStart) {
            // A start is tried only from IDLE; RUNNING, STARTING and REQUIRE_START leave the
            // service untouched.
            if (startState == ServiceState.IDLE) {
                if (retryState == RetryActiveState.ACTIVE) {
                    try {
                        ContextCompat.startForegroundService(
                            context,
                            serviceIntent
                        )
                        startState = ServiceState.RUNNING
                    } catch (e: Throwable) {
                        retryState = RetryActiveState.INACTIVE
                        // Trace: retryState is now INACTIVE, so the second pass takes the else
                        // branch, sets it back to ACTIVE and calls serviceStartRetry.stop(),
                        // ending the recursion after one level.
                        reconcileState()
                    }
                } else {
                    retryState = RetryActiveState.ACTIVE
                    serviceStartRetry.stop()
                }
            }
        } else {
            serviceStartRetry.start()
            retryState = RetryActiveState.ACTIVE
            // Only a STARTING service is stopped here and moved to REQUIRE_START; RUNNING and IDLE
            // are kept as they are.
            if (startState == ServiceState.STARTING) {
                context.stopService(serviceIntent)
                startState = ServiceState.REQUIRE_START
            }
        }
    }
}
