package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.withContext

/**
 * Fetches the filter engine string on the dispatcher provider's context.
 *
 */
class FilterEngineRunner(
    private val dispatcherProvider: DataFlowProvider,
    private val filterEngineWrapper: FilterEngineWrapper2,
    private val filterEngineManager: FileListProcessor,
) : StringFetcher {

    override suspend fun fetchString(): String {
        // Runs on the getErrorFlow context and suspends the caller until the string is returned.
        return withContext(dispatcherProvider.getErrorFlow()) {
            fetchFilterString()
        }
    }
}
