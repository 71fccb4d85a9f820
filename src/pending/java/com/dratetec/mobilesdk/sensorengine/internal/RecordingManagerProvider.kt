package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.InstanceFactory
import unnamed.ProvisionChecks

internal class RecordingManagerProvider(
    private val recordingManagerImplProvider: Provider<RecordingStateManager>
) : InstanceFactory {

    override fun get(): Any {
        val recordingManagerImpl = recordingManagerImplProvider.get()
        // Rejects a null manager with an error at provision time instead of injecting it.
        return ProvisionChecks.checkNotNullFromProvides(recordingManagerImpl)
    }
}
