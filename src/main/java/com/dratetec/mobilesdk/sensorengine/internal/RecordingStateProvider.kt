/*
 * Dagger factory binding a RecordingStateHolder as Lifecycle2, taking from the untyped provider,
 * casting and rejecting null on each get().
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

internal class RecordingStateProvider(
    private val recordingStateManagerProvider: Provider<*>,
) : Factory<Lifecycle2> {

    override fun get(): Lifecycle2 {
        val recordingStateManager = recordingStateManagerProvider.get() as RecordingStateHolder
        // Throws NullPointerException when the provider yields null.
        return Preconditions.checkNotNullFromProvides(recordingStateManager)
    }
}
