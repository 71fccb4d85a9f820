package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import javax.inject.Provider
import unnamed.ProviderFactory2
import unnamed.nz6

class FileStoreProvider(
    private val contextProvider: ProviderFactory2<Context>,
    private val dispatcherProvider: Provider<DataFlowProvider>
) :
    ProviderFactory2<FileStorage> {
    /**
     * Every call builds a new FileStore. Only context and dispatcher vary, and the string argument
     * is constant.
     */
    override fun get(): FileStorage {
        val context = contextProvider.get()
        val dispatcher = dispatcherProvider.get()
        return nz6.d(
            FileStore(
                context, "fil", dispatcher
            )
        )
    }
}
