package com.dratetec.mobilesdk.sensorengine.internal.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.Logger
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2

/**
 * Receives `com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND` (written from its callers:
 * `ForegroundServiceController` registers it and sends that action through the local broadcast
 * manager for a direct start; the geofence and activity-transition requests target it through the
 * pending intents of `ForegroundStartIntentFactory`/`ForegroundStartIntentProvider`) and starts the
 * recording service through the engine's service starter (`ForegroundServiceController2`, the
 * component's `sensorLifecycle`).
 */
class RecordingServiceStarterReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val component = SensorEngineHolder2.getSensorEngineComponentOrNull()
        if (component == null) {
            Logger.warning(SensorEngineHolder2::class.java.simpleName, "Sensor engine has not been initialized", emptyMap(), null)
        }
        component?.sensorLifecycle()?.start()
    }
}
