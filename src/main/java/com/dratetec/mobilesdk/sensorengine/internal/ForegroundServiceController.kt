/*
 * Drives the foreground service through a local broadcast. stop logs, registers foregroundReceiver
 * for the start-foreground action if it is not registered yet, and then broadcasts that action.
 * start logs, unregisters the receiver, clears the flag and calls the service starter's stop.
 * receiverRegistered is the state the two methods share.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import android.content.IntentFilter
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingServiceStarterReceiver
import java.util.concurrent.atomic.AtomicBoolean
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dratetec.mobilesdk.sensorengine.internal.SensorLogger as EngineLogger

class ForegroundServiceController(
    internal val serviceStarter: SensorLifecycle,
    val localBroadcastManager: LocalBroadcastManager
) : ServiceController {
    /**
     * getAndSet(true) in stop and set(false) in start keep the receiver registered at most once
     * between unregistrations.
     */
    val receiverRegistered = AtomicBoolean(false)
    val foregroundReceiver = RecordingServiceStarterReceiver()

    override fun stop(delayed: Boolean) {
        LogReporter.logError(
            this::class.java,
            "this::class.java.simpleName",
            EngineLogger.instance,
            "Direct start foreground",
            emptyMap(),
            null,
        )
        // Register the receiver only once until it is unregistered again
        if (!receiverRegistered.getAndSet(true)) {
            // Registering before sending lets the receiver get the broadcast below.
            localBroadcastManager.registerReceiver(
                foregroundReceiver,
                IntentFilter(
                    "com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND",
                )
            )
        }
        // Sent on every call, even when the receiver was registered earlier.
        localBroadcastManager.sendBroadcast(Intent("com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND"))
    }

    override fun start() {
        LogReporter.logError(
            this::class.java,
            "this::class.java.simpleName",
            EngineLogger.instance,
            "Direct stop foreground",
            emptyMap(),
            null,
        )
        localBroadcastManager.unregisterReceiver(foregroundReceiver)
        receiverRegistered.set(false)
        serviceStarter.stop()
    }

    override fun flush() {}
}
