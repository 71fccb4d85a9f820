/*
 * Sets the Authorization header to the session manager's token for requests the predicate selects,
 * and passes all other requests on untouched.
 */
package com.dratetec.mobilesdk.core.internal.network.common.interceptor

import com.dratetec.mobilesdk.core.internal.SessionManager
import com.dratetec.mobilesdk.core.internal.UnauthenticatedException
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

internal class SessionTokenInterceptor(
    private val sessionProvider: Provider<SessionManager>,
    private val urlPredicate: (HttpUrl) -> Boolean
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (!urlPredicate(request.url)) {
            return chain.proceed(request)
        }

        // The provider is asked for the session manager on every matching request.
        val sessionManager = sessionProvider.get()
        // With no session token the call fails with UnauthenticatedException instead of going out
        // without authorization.
        val currentSession = runBlocking { sessionManager.refreshSession() } ?: throw UnauthenticatedException()
        val mutatedRequest = request.newBuilder()
            .header("Authorization", currentSession.token)
            .build()

        return chain.proceed(mutatedRequest)
    }
}
