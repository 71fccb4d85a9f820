/*
 * Rewrites the Cache-Control header of each response to a max-age in seconds. A fixed value from
 * the constructor wins; otherwise the value is read as a string setting and parsed. The request
 * passes through unchanged, and only the response is rebuilt.
 */
package unnamed

import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheControlInterceptor(
    private val cacheDurationKey: String?,
    private val cacheDurationSeconds: Int?,
    private val getGenericValueUseCase: DebugClubSettings
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The toInt() call applies only to the looked-up string, so a non-numeric setting throws
        // NumberFormatException. When nothing is set, "300" becomes 300.
        val cachingTime = cacheDurationSeconds ?: run {
            // Prefer per-endpoint key, then global, then default
            val perEndpoint = cacheDurationKey
                ?.takeIf { it.isNotEmpty() }
                ?.let { getGenericValueUseCase.getString(it, null) }
            perEndpoint
                ?: getGenericValueUseCase.getString("cacheDuration", null)
                ?: DEFAULT_CACHE_SECONDS
        }.toInt()

        val response = chain.proceed(chain.request())
        return response.newBuilder().apply {
            // A value of zero or less leaves the server's headers as they are. header() replaces
            // any existing Cache-Control, giving for example max-age=300.
            if (cachingTime > 0) {
                header(
                    "Cache-Control",
                    CacheControl.Builder()
                        .maxAge(cachingTime, TimeUnit.SECONDS)
                        .build()
                        .toString()
                )
            }
        }.build()
    }

    companion object {
        private const val DEFAULT_CACHE_SECONDS = "300"
    }
}
