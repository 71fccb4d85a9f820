package com.dratetec.mobilesdk.recording.internal

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.dratetec.mobilesdk.recording.internal.alarm.boot.BootCompletedReceiver
import javax.inject.Inject

/**
 * Enables or disables [BootCompletedReceiver], so that it only gets boot events while it is enabled.
 * The package manager is only called when the state actually changes.
 */
internal class BootReceiverManager
/**
 * Dagger builds this with the application-provided Context, which is used only to reach the
 * package manager.
 */
@Inject
constructor(private val context: Context) : RecordingLifecycle {
    override fun start() {
        setReceiverState(newState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
    }

    // Compare first so a redundant enable or disable never writes the component setting again.
    private fun setReceiverState(newState: Int) {
        val bootReceiver = ComponentName(context, BootCompletedReceiver::class.java)
        val currentState = context.packageManager.getComponentEnabledSetting(bootReceiver)

        // A receiver still in its manifest default reads as COMPONENT_ENABLED_STATE_DEFAULT, so
        // its first enable or disable always writes.
        if (currentState != newState) {
            // DONT_KILL_APP keeps the app process alive while the component state changes.
            context.packageManager.setComponentEnabledSetting(
                    bootReceiver,
                    newState,
                    PackageManager.DONT_KILL_APP,
            )
        }
    }

    override fun stop() {
        setReceiverState(newState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
    }
}
