/*
 * Declares the Retrofit endpoint that posts one log upload request.
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote.service

import com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.model.LogUploadRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface LogUploadApi {

    /**
     * Returns the raw Response, so a non-2xx status reaches the caller as a value instead of an
     * exception.
     */
    @POST(endpointPath)
    suspend fun upload(
        @Body request: LogUploadRequest
    ): Response<Unit>

    private companion object {
        private const val endpointPath = "logging/v1/log"
    }
}
