package com.dratetec.mobilesdk.sensorengine.internal

import android.app.PendingIntent
import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingServiceStarterReceiver

internal class ForegroundStartIntentFactory(private val context: bu) : () -> PendingIntent {

    override fun invoke(): PendingIntent {
        val serviceStarter = Intent("com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND").apply {
            setClass(context.context, RecordingServiceStarterReceiver::class.java)
        }
        // Same action, class and request code 0 plus FLAG_UPDATE_CURRENT make repeated calls reuse
        // one PendingIntent rather than adding another.
        return PendingIntent.getBroadcast(
            context.context,
            0,
            serviceStarter,
            SdkFlags.overlayFlags or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }
}
