/*
 * Reacts to any broadcast it receives, without reading the intent. It adds a GEOFENCE wakeup
 * trigger to the engine's trigger source and calls onStart on the recording listener, or only
 * warns when SensorEngineHolder2 has no component.
 */
package com.dratetec.mobilesdk.sensorengine.internal.wakeup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.Logger
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2
import com.dratetec.mobilesdk.sensorengine.internal.WakeupReason

internal class WakeupGeofenceReceiver : BroadcastReceiver() {

    /**
     * The intent is never inspected, so every delivery counts as a geofence event.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.debug("WakeupGeofenceReceiver", "WakeupGeofenceReceiver geofence broken", emptyMap(), null)

        val engineComponent = SensorEngineHolder2.getSensorEngineComponentOrNull()
        if (engineComponent == null) {
            Logger.warning(SensorEngineHolder2::class.java.simpleName, "Sensor engine has not been initialized", emptyMap(), null)
        }
        // The trigger is added before recording is started, and neither step runs without a
        // component.
        if (engineComponent != null) {
            engineComponent.triggerSource().addTrigger(WakeupReason.GEOFENCE)
            engineComponent.recordingListener().onStart()
        }
    }

    companion object {

        const val DEFAULT_FLAGS = 0
    }
}
