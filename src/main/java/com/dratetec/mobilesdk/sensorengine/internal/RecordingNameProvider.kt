/*
 * Returns the current session's name, or an empty string when the session, its config params, or
 * their session is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class RecordingNameProvider(
    private val recordingManager: ModeStateHolder
) : NamedSource {

    override fun getName(): String {
        return recordingManager.getSession()?.stateConfigParams?.session?.name ?: ""
    }
}
