package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class RecordingStateProvider(
    private val recordingStateManagerProvider: Provider<*>,
) : wr2<Lifecycle2> {

    override fun get(): Lifecycle2 {
        // If the provider yields anything other than a RecordingStateHolder, this cast throws.
        val recordingStateManager = recordingStateManagerProvider.get() as RecordingStateHolder
        return nz6.checkNotNullFromProvides(recordingStateManager)
    }
}
