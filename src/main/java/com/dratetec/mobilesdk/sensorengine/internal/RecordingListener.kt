/*
 * Callbacks for the start and the stop of a recording.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface RecordingListener {
    fun onStart()

    fun onStop()
}
