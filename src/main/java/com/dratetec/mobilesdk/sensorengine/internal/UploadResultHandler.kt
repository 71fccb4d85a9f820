/*
 * Uploads zipped reports with a CSRF token and turns the outcome into SUCCESS, RETRY or FAILURE.
 * Timeouts and server-range HTTP codes lead to a retry, and client-range codes lead to failure.
 * Any other error, including one whose code falls in neither range, is also retried.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadResult
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import java.net.SocketTimeoutException

internal class UploadResultHandler(
    private val uploaderService: ReportUploader,
    private val networkErrorExtractor: ErrorMapper,
) : UploadClient {
    override suspend fun upload(
        zippedReports: ByteArray,
        csrfToken: String,
    ): UploadResult =
        try {
            uploaderService.uploadPayload(zippedReports, csrfToken)
            UploadResult.SUCCESS
        } catch (retryable: SocketTimeoutException) {
            Logger.warning(
                this::class.java.simpleName,
                "Retryable upload failure",
                emptyMap(),
                retryable,
            )
            UploadResult.RETRY
        } catch (exception: Throwable) {
            // The mapper pulls an HTTP code out of the throwable, and that code is then matched
            // against the ranges in HttpStatusRanges.
            val errorInfo = networkErrorExtractor.mapError(exception)
            // The server range is tested first, so a code in both ranges would lead to a retry
            // rather than a failure.
            when (errorInfo.httpCode) {
                in HttpStatusRanges.serverErrorCodes -> {
                    Logger.warning(
                        this::class.java.simpleName,
                        "Retryable upload failure",
                        emptyMap(),
                        exception,
                    )
                    UploadResult.RETRY
                }

                in HttpStatusRanges.clientErrorCodes -> {
                    Logger.error(this::class.java.simpleName, "Upload failure", emptyMap(), exception)
                    UploadResult.FAILURE
                }

                else -> {
                    // Codes outside both ranges are logged at error level but still return RETRY.
                    Logger.error(this::class.java.simpleName, "Retryable upload failure", emptyMap(), exception)
                    UploadResult.RETRY
                }
            }
        }
}
