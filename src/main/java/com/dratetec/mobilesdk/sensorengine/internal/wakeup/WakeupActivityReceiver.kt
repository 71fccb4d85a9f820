/*
 * Decodes a Play services activity-transition result from the broadcast and logs each event's
 * transition type and activity type. It then adds a USER_ACTIVITY wakeup trigger to the engine's
 * trigger source, or only warns when no engine component exists.
 */
package com.dratetec.mobilesdk.sensorengine.internal.wakeup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.ActivityTransitionResult
import com.dratetec.mobilesdk.sensorengine.internal.Logger
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2
import com.dratetec.mobilesdk.sensorengine.internal.WakeupReason

internal class WakeupActivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // extractResult gives null when the intent carries no transition result, and a null intent
        // is treated the same way.
        val result = if (intent == null) null else ActivityTransitionResult.extractResult(intent)
        val transitions = result?.transitionEvents?.map {
            "{transitionType=${it.transitionType}, activityType=${it.activityType}}"
        }
        // When no result was extracted, transitions is null and the log shows the text "null".
        Logger.debug("WakeupActivityReceiver", "WakeupActivityReceiver activity transition", mapOf("result" to transitions.toString()), null)

        val component = SensorEngineHolder2.getSensorEngineComponentOrNull()
        if (component == null) {
            Logger.warning(SensorEngineHolder2::class.java.simpleName, "Sensor engine has not been initialized", emptyMap(), null)
        }
        // The trigger is added whatever transitions arrived, including an empty list or no result
        // at all.
        component?.triggerSource()?.addTrigger(WakeupReason.USER_ACTIVITY)
    }

    companion object {

        const val DEFAULT_FLAGS = 0
    }
}
