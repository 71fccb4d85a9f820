package com.dratetec.mobilesdk.recording.internal

/**
 * Both calls are non-suspending and return nothing to report failure.
 */
internal interface RecordingLifecycle {
    fun start()
    fun stop()
}
