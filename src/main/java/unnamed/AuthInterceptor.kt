package unnamed

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Intercepts HTTP requests to add an authentication token to the request headers.
 *
 * This interceptor is used to add the "Authorization" header to all outgoing HTTP requests.
 * The token is obtained from an instance of [AccountManagerHelper].
 *
 * @param accountManager An instance of [AccountManagerHelper] used to obtain the authentication token.
 */
class AuthInterceptor @Inject constructor(
    private val accountManager: AccountManagerHelper
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = newRequestBuilder(chain)
        // header() replaces any Authorization header already on the request rather than adding a
        // second one.
        accountManager.user?.token?.let { request.header("Authorization", "Bearer $it") }
        return chain.proceed(request.build())
    }

    /**
     * Builds from a copy of the incoming request, so the original request object is left
     * unchanged.
     */
    fun newRequestBuilder(chain: Interceptor.Chain): Request.Builder =
        chain.request().newBuilder()
}
