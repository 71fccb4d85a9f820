/*
 * Turns every non-successful HTTP response into a ServerError carrying the URL, status code,
 * message and body text; successful responses pass through unchanged.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.generic.error.ServerError
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

internal class ServerErrorInterceptor @Inject constructor() : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val response = chain.proceed(request)

    if (response.isSuccessful) {
      return response
    }

    // The body is fully buffered and read from a clone, so the response can be closed before
    // throwing; a missing body gives an empty string.
    val body = if (response.body != null) {
      val source = response.body?.source()
      source?.request(Long.MAX_VALUE) // buffer the entire body
      val buffer = source?.buffer
      buffer?.clone()?.readUtf8()
    } else {
      ""
    }
    response.close()
    throw ServerError(
      url = request.url.toString(),
      errorCode = response.code,
      errorMessage = response.message,
      responseBody = body.orEmpty(),
    )
  }
}
