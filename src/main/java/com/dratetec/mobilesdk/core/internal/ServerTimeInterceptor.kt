/*
 * OkHttp interceptor that sends the numeric X-Cmt-Timestamp header of each response to a
 * ServerTimeListener and returns the response unchanged.
 */
package com.dratetec.mobilesdk.core.internal

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class ServerTimeInterceptor(
    private val serverTimePublisher: ServerTimeListener
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val response = chain.proceed(chain.request())

        val headerValue = response.headers["X-Cmt-Timestamp"]

        // A missing or non-numeric header is skipped: "abc" gives null and no callback, while
        // "12345" calls onServerTime(12345).
        headerValue?.toLongOrNull()?.let { timestamp ->
            serverTimePublisher.onServerTime(timestamp)
        }

        return response
    }
}
