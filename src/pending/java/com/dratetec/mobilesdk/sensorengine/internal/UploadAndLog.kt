/*
 * Runs one upload through the runner's facade and logs any throwable as an upload failure instead
 * of propagating it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

internal class UploadAndLog(private val uploader: TickFileUploadRunner) {

    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke(scope: CoroutineScope) {
        // Catching Throwable also catches coroutine cancellation, which is logged like any other
        // failure.
        try {
            uploader.tickFileUploadFacade.upload()
        } catch (e: Throwable) {
            Logger.instance.error(scope::class.java.simpleName, "Upload failure", emptyMap(), e)
        }
    }
}
