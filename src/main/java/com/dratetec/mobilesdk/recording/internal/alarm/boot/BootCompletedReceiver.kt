/*
 * Starts the SDK's data store after the system boot broadcast, launching start() on a coroutine so
 * onReceive returns at once. Any other action reaching this receiver is ignored.
 */
package com.dratetec.mobilesdk.recording.internal.alarm.boot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.core.internal.CoroutineLaunchers
import com.dratetec.mobilesdk.recording.internal.SdkComponentHolder

/**
 * Starts the SDK when the device boots.
 */
internal class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent also fails this check, because the safe call yields null.
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            AppLogger.logWarning(TAG, "Boot completed intent received.")

            // Passes the settings from SdkComponentHolder here, where the alarm receiver passes
            // GlobalScope.
            CoroutineLaunchers.launchWithErrorHandler(SdkComponentHolder.getSettings()) {
                SdkComponentHolder.getDataStore().start()
            }
        }
    }

    companion object {
        private const val TAG = "BootCompletedReceiver"
    }
}
