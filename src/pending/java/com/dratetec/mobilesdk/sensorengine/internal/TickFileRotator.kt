package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

internal class TickFileRotator(private val rotator: FilterEngineRunner) : suspend (CoroutineScope) -> String? {
    override suspend operator fun invoke(scope: CoroutineScope): String? {
        // When rotation yields no file name, nothing is uploaded and null is returned.
        val tickFileName = rotator.filterEngineWrapper.tickFileWriter().rotateTickFile() ?: return null

        // If the upload is not done within 5 seconds, this throws, and the log and return below
        // are skipped.
        withTimeout(TICKFILE_UPLOAD_TIMEOUT_DURATION, RetryUntilUploaded(rotator, tickFileName))

        Logger.debug(
            tag = scope::class.java.simpleName,
            message = "Rotated tick files.",
            params = mapOf("closedFile" to tickFileName),
            null,
        )
        return tickFileName
    }

    internal companion object {
        val TICKFILE_UPLOAD_TIMEOUT_DURATION = 5.seconds
    }
}
