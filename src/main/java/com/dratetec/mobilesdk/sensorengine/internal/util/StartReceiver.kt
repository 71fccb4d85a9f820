/*
 * Handles a broadcast by logging it and, when SensorEngineHolder2 has a sensor engine component,
 * calling onStop on that component's recording listener. If no component exists, it only logs a
 * warning.
 */
package com.dratetec.mobilesdk.sensorengine.internal.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.Logger
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2

internal class StartReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Logger.info("StartReceiver", "StartReceiver invoked", emptyMap(), null)
        val component = SensorEngineHolder2.getSensorEngineComponentOrNull()
        if (component == null) {
            Logger.warning(SensorEngineHolder2::class.java.simpleName, "Sensor engine has not been initialized", emptyMap(), null)
        }
        // The safe calls end the work when the component is null, so the warning above is the only
        // trace of the broadcast.
        component?.recordingListener()?.onStop()
    }
}
