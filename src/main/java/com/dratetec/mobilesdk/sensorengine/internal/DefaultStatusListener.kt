package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.system.exitProcess

/**
 * The engine's process exit executor (StatusListenerProvider's, handed to [ProcessExitScheduler]):
 * the status it is given is the status the process exits with.
 */
internal class DefaultStatusListener : StatusListener {
    override fun onStatusChanged(status: Int) {
        exitProcess(status)
    }
}
