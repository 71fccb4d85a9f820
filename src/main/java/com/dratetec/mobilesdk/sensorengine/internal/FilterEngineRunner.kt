package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds
import com.dratetec.mobilesdk.sensorengine.internal.FilterEngine2

/**
 * Fetches the filter engine string on the dispatcher provider's context.
 *
 */
class FilterEngineRunner(
    private val dispatcherProvider: DataFlowProvider,
    internal val filterEngineWrapper: FilterEngine2,
    internal val filterEngineManager: FileListProcessor,
) : StringFetcher {

    override suspend fun fetchString(): String? {
        // Runs on the getErrorFlow context and suspends the caller until the string is returned.
        return withContext(dispatcherProvider.errorFlow) {
            fetchFilterString()
        }
    }

    /**
     * The source form of the lowered TickFileRotator and its RetryUntilUploaded: the engine closes
     * its tick file; the closed file's name is awaited (every 100 ms, for 5 seconds at most) among
     * the files of the tick-file folder, and returned (null when the engine closed none).
     */
    private suspend fun CoroutineScope.fetchFilterString(): String? {
        val tickFileName = filterEngineWrapper.closeFileAsync() as String? ?: return null
        withTimeout(TICKFILE_UPLOAD_TIMEOUT_DURATION) {
            var success = false
            while (!success) {
                success = filterEngineManager.forEachFile { files -> files.any { it.name == tickFileName } }
                if (!success) {
                    delay(100L)
                }
            }
        }
        Logger.debug(this::class.java.simpleName, "Rotated tick files.", mapOf("closedFile" to tickFileName), null)
        return tickFileName
    }

    internal companion object {
        val TICKFILE_UPLOAD_TIMEOUT_DURATION = 5.seconds
    }
}
