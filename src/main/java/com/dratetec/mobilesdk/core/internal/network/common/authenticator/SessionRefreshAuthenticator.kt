/*
 * Lets OkHttp retry a refused request once with a fresh session token. authenticate first asks the
 * session manager for its token. If that token equals the refused request's Authorization header,
 * it loads a new session through loadSession. A 401 or 403 failure while loading logs the user
 * out, and other failures are only logged. Both managers come lazily from their providers on first
 * use.
 */
package com.dratetec.mobilesdk.core.internal.network.common.authenticator

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.generic.error.ServerError
import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.core.internal.SessionManager
import com.dratetec.mobilesdk.core.internal.SessionToken
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.HttpException

internal class SessionRefreshAuthenticator @Inject constructor(
    private val sessionProvider: Provider<SessionManager>,
    private val authenticationManagerProvider: Provider<AuthenticationManager>
) : Authenticator {

    companion object {
        /**
         * With a limit of one, a refusal of the retried request returns null, and OkHttp hands
         * that refusal to the caller.
         */
        private const val PRIOR_RESPONSE_LIMIT = 1
    }

    private val sessionManager by lazy { sessionProvider.get() }
    private val authenticationManager by lazy { authenticationManagerProvider.get() }

    private fun refreshSession(): SessionToken? {
        // Blocks the OkHttp thread until loadSession finishes. Any exception becomes null, so
        // authenticate gives up instead of throwing.
        return runBlocking {
            try {
                sessionManager.loadSession()
                    .also { AppLogger.logWarning(SessionRefreshAuthenticator::class.java.simpleName, "Session refreshed.") }
            } catch (e: Exception) {
                if (e.isAuthError()) {
                    AppLogger.logInfo(SessionRefreshAuthenticator::class.java.simpleName, "Device revoked", throwable = e)
                    // An auth error while loading a session means the device itself is rejected,
                    // so keeping the user logged in would fail again on every call.
                    authenticationManager.logout()
                } else {
                    AppLogger.logInfo(SessionRefreshAuthenticator::class.java.simpleName, "Failed to refresh token", mapOf("error" to e.message.toString()), throwable = e)
                }
                null
            }
        }
    }

    /**
     * 401 and 403 count whether they arrive as an HttpException code or a ServerError errorCode.
     * Any other exception maps to null, which the list never contains.
     */
    private fun Exception.isAuthError(): Boolean =
        listOf(401, 403).contains(
            when (val e: Exception = this) {
                is HttpException -> e.code()
                is ServerError -> e.errorCode
                else -> null
            }
        )

    // True when the chain already holds `count` earlier responses, i.e. authentication was retried before.
    private fun Response.hasPriorResponses(count: Int): Boolean {
        var currentResponse: Response? = this
        // With count 1, the first refused response has no priorResponse, so this returns false and
        // a retry is built. If that retry is refused, its priorResponse is the first response, so
        // this returns true.
        repeat(count) {
            currentResponse = currentResponse?.priorResponse
            if (currentResponse == null) return false
        }
        return true
    }

    // One refused call at a time, so calls refused together take the first one's refreshed token.
    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.hasPriorResponses(PRIOR_RESPONSE_LIMIT)) return null

        // A null token from the session manager means no retry.
        var sessionToken = runBlocking { sessionManager.refreshSession() } ?: return null
        // The rejected request already carried the current token, so a new session is needed.
        if (sessionToken.token == response.request.header("Authorization")) {
            sessionToken = refreshSession() ?: return null
        }

        // header replaces the old Authorization value rather than adding a second one.
        return response.request.newBuilder().header("Authorization", sessionToken.token).build()
    }
}
