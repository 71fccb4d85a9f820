/*
 * Each call builds a broadcast PendingIntent carrying the start-foreground action, addressed
 * explicitly to RecordingServiceStarterReceiver in the owner's context.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.PendingIntent
import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingServiceStarterReceiver
import com.dratetec.mobilesdk.sensorengine.internal.SdkFlags.mutabilityFlags as PENDING_INTENT_MUTABILITY_OVERLAY

internal class ForegroundStartIntentProvider(private val owner: ActivityRecognitionManager) : () -> PendingIntent {
    /**
     * Request code 0 and the same action and class make every call match one PendingIntent, which
     * FLAG_UPDATE_CURRENT refreshes rather than duplicates; the imported mutability flags are
     * OR-ed in.
     */
    override fun invoke(): PendingIntent = PendingIntent.getBroadcast(
        /* context = */ owner.context,
        /* requestCode = */ 0,
        /* intent = */ Intent("com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND")
            .setClass(owner.context, RecordingServiceStarterReceiver::class.java),
        /* flags = */ PENDING_INTENT_MUTABILITY_OVERLAY or PendingIntent.FLAG_UPDATE_CURRENT
    )
}
