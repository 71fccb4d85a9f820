/*
 * Logs an alarm broadcast and stops the SDK's data store on a background coroutine. The intent's
 * action and extras are never checked, so any broadcast delivered here triggers the stop.
 */
package com.dratetec.mobilesdk.recording.internal.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.core.internal.CoroutineLaunchers
import com.dratetec.mobilesdk.recording.internal.SdkComponentHolder
import kotlinx.coroutines.GlobalScope

internal class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        AppLogger.logWarning(TAG, "Alarm intent received.")
        // GlobalScope does not bind the stop to the receiver, and onReceive returns before stop()
        // finishes.
        CoroutineLaunchers.launchWithErrorHandler(GlobalScope) {
            SdkComponentHolder.getDataStore().stop()
        }
    }

    companion object {
        private const val TAG = "AlarmReceiver"
    }

}
