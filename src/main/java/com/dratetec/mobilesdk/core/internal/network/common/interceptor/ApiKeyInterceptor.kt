/*
 * Adds the logging service API key as the Authorization header of every request passing through.
 * The key is read from the first value of the session state holder's state flow.
 */
package com.dratetec.mobilesdk.core.internal.network.common.interceptor

import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class ApiKeyInterceptor @Inject constructor(
    private val sdkConfiguration: SessionStateHolder
) : Interceptor {

    companion object {
        const val AUTHORIZATION_HEADER = "Authorization"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .header(AUTHORIZATION_HEADER, runBlocking { sdkConfiguration.fetchLoggingApiKey() })
                .build()
        )
    }

    // Falls back to a built-in key when the configuration has no string value for it.
    suspend fun SessionStateHolder.fetchLoggingApiKey(): String =
        (state
            .first()["loggingServiceApiKey"] as? String) ?: "YOUR_LOGGING_SERVICE_API_KEY"
}
