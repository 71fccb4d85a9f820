/*
 * Fetches a RecordingStateManager from the wrapped provider on every get and returns it as Any.
 * checkNotNullFromProvides throws a NullPointerException if the provider yields null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Factory
import dagger.internal.Preconditions

internal class RecordingManagerProvider(
    private val recordingManagerImplProvider: Provider<RecordingStateManager>
) : Factory<Any> {

    override fun get(): Any {
        val recordingManagerImpl = recordingManagerImplProvider.get()
        return Preconditions.checkNotNullFromProvides(recordingManagerImpl)
    }
}
