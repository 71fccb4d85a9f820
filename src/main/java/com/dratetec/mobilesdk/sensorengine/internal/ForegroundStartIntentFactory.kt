/*
 * On each call, builds a broadcast PendingIntent that carries the start-foreground action
 * explicitly to RecordingServiceStarterReceiver; as a () -> PendingIntent it fits wherever such a
 * supplier is expected.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingServiceStarterReceiver

internal class ForegroundStartIntentFactory(private val context: Context) : () -> PendingIntent {

    override fun invoke(): PendingIntent {
        val serviceStarter = Intent("com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND").apply {
            setClass(context, RecordingServiceStarterReceiver::class.java)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls match one PendingIntent and
        // refresh it rather than create new ones.
        return PendingIntent.getBroadcast(
            context,
            0,
            serviceStarter,
            SdkFlags.mutabilityFlags or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }
}
