package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class RecordingStateProvider(
    private val recordingStateManagerProvider: Provider<*>,
) : wr2<Lifecycle2> {

    override fun get(): Lifecycle2 {
        // If the provider yields anything other than a RecordingStateHolder, this cast throws.
        val recordingStateManager = recordingStateManagerProvider.get() as RecordingStateHolder
        return nz6.d(recordingStateManager)
    }
}
