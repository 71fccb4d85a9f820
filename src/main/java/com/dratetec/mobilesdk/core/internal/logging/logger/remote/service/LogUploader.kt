/*
 * Sends one batch of log text to the remote logging endpoint. The text is compressed and encoded,
 * then combined with the install id, any ids from the stored session token, and the batch's time
 * range in seconds. All of this runs on the IO dispatcher. Any failure reaches the caller as an
 * exception.
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote.service

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.internal.Compressor
import com.dratetec.mobilesdk.core.internal.TokenStore
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.model.LogUploadRequest
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.withContext
import unnamed.Base64Encoder as Codec
import unnamed.CoroutineDispatchers
import unnamed.decodeAscii

internal class LogUploader @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    private val logUploadService: LogUploadApi,
    private val sessionTokenRepository: TokenStore,
    private val appInfoManager: AppInfoManager,
    private val base64: Codec,
    private val fileArchiver: Compressor
) {
    /**
     * Integer division truncates toward zero, so 1999 ms becomes 1 s.
     */
    private fun toSeconds(millis: Long): Long =
        millis / TimeUnit.SECONDS.toMillis(1)

    suspend fun uploadLogs(
        logData: String,
        firstTimeMs: Long,
        lastTimeMs: Long
    ) {
        // Token loading, compression and the network call all run off the caller's thread.
        withContext(dispatchers.io) {
            val sessionToken = sessionTokenRepository.loadToken()
            // The compressed output is passed through the codec's decodeAscii so it can be sent as
            // a string field.
            val compressedLogsString = base64.decodeAscii(
                logData.let(fileArchiver::compress)
            )

            // With no stored token, the company, driver and device ids are sent as null.
            val request = LogUploadRequest(
                installId = appInfoManager.installId(),
                companyId = sessionToken?.company,
                driverId = sessionToken?.driver,
                deviceId = sessionToken?.device,
                firstTime = firstTimeMs.let(::toSeconds),
                lastTime = lastTimeMs.let(::toSeconds),
                logData = compressedLogsString
            )

            try {
                // A non-2xx status returns a Response instead of throwing, so its status is checked
                // here; that, transport and conversion errors all reach the catch.
                check(logUploadService.upload(request).isSuccessful)
            } catch (e: Exception) {
                // Rethrows as IllegalStateException with a fixed message, dropping the original
                // cause.
                error("Remote log upload failed")
            }
        }
    }
}
