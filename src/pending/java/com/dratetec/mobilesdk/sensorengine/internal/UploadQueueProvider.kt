package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import javax.inject.Provider
import unnamed.ProviderFactory2
import unnamed.ProvisionChecks

/**
 * Provider for uploads file storage.
 */
internal class UploadQueueProvider(
        contextProvider: ProviderFactory2<Context>,
        private val dispatcherProvider: Provider<DataFlowProvider>,
) : ProviderFactory2<FileStorage> {

    /**
     * Stored as a plain Provider, since only get() is needed.
     */
    private val contextProvider: Provider<Context> = contextProvider

    override fun get(): FileStorage {
        val context = contextProvider.get()
        val dispatcher = dispatcherProvider.get()
        // Each call builds a new ScopedFileStore under the "uploads" name; nothing is cached here.
        return ProvisionChecks.requireProvided(ScopedFileStore(context, "uploads", dispatcher))
    }

}
