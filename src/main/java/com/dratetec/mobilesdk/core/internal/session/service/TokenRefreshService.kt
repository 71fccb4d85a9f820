/*
 * Declares a Retrofit call that posts a refresh token as JSON and suspends until the wrapped token
 * pair is decoded.
 */
package com.dratetec.mobilesdk.core.internal.session.service

import com.dratetec.mobilesdk.core.internal.session.service.model.RefreshToken
import com.dratetec.mobilesdk.core.internal.session.service.model.RefreshTokenUnProcessedResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface TokenRefreshService {

    /**
     * The no-store directive asks caches not to keep the request or its token-bearing response.
     */
    @Headers(
        "Content-Type: application/json",
        "Cache-Control: no-cache, no-store"
    )
    @POST(PATH)
    suspend fun refresh(@Body refreshToken: RefreshToken): RefreshTokenUnProcessedResponse

    companion object {
        const val PATH = "app/v3/token"
    }

}
