/*
 * OkHttp authenticator that answers an authentication challenge by refreshing the access token. It
 * then resends the request once with a new Bearer header. It counts prior responses to stop after
 * one retry, and it blocks the OkHttp thread while the suspend refresh runs. Returning null gives
 * up, so OkHttp hands the failing response to the caller.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator @Inject constructor(
    private val refreshTokenOrLogOutUseCase: OktaRefreshTokenManager,
) : Authenticator {
    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        // Return null if the request has already been retried maxRetryCount times.
        val maxRetryCount = 1
        // A first challenge has no priorResponse, so the count is 0 and a refresh is tried. A
        // challenge on the retried request has a count of 1 and gives up. Earlier responses such
        // as redirects also count.
        val priorResponseCount = countPriorResponses(response)
        if (priorResponseCount >= maxRetryCount) {
            Logger.logError(response, Exception("API returned HTTP error code=${response.code}"))
            return null
        }

        // Refresh the access token, or log out if that is not possible.
        val jwtWrapper = runBlocking {
            refreshTokenOrLogOutUseCase.refreshToken()
        }

        return if (jwtWrapper.isRefreshed) {
            // isRefreshed is taken to mean that jwt is set.
            withAuthorization(response, jwtWrapper.jwt!!)
        } else {
            null
        }
    }

    @Synchronized
    fun withAuthorization(currentResponse: Response, accessToken: String): Request {
        return currentResponse
            .request
            .newBuilder()
            .removeHeader("Authorization")
            .header("Authorization", "Bearer $accessToken")
            .build()
    }

    fun countPriorResponses(response: Response?): Int {
        var count = 0
        var r = response
        while (true) {
            // Walks the priorResponse chain to its start, and a null response gives 0.
            val priorResponse = r?.priorResponse ?: break
            r = priorResponse
            count++
        }
        return count
    }

    companion object
}
