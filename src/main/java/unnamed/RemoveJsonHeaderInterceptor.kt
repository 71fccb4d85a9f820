package unnamed

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Drops a JSON Content-Type header from outgoing requests, for servers that reject it on calls
 * without a JSON body.
 */
class RemoveJsonHeaderInterceptor @Inject constructor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val contentType = request.header("Content-Type")
        if (contentType == null || !contentType.startsWith("application/json")) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().removeHeader("Content-Type").build())
    }
}
