package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Factory as InstanceFactory
import dagger.internal.Preconditions as ProvisionChecks

internal class RecordingManagerProvider(
    private val recordingManagerImplProvider: Provider<RecordingStateManager>
) : InstanceFactory<Any> {

    override fun get(): Any {
        val recordingManagerImpl = recordingManagerImplProvider.get()
        // Rejects a null manager with an error at provision time instead of injecting it.
        return ProvisionChecks.checkNotNullFromProvides(recordingManagerImpl)
    }
}
