package com.dratetec.mobilesdk.core.internal.network.common.interceptor

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Only URLs accepted by urlPredicate are rewritten, and only while logged in.
 */
internal class CompanyIdInterceptor(
    private val authenticationManagerProvider: Provider<AuthenticationManager>,
    private val urlPredicate: (HttpUrl) -> Boolean
) : Interceptor {

    private val authenticationManager by lazy { authenticationManagerProvider.get() }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!urlPredicate(request.url)) {
            return chain.proceed(request)
        }

        // Blocks the OkHttp thread until the state flow yields one value.
        val authState = runBlocking { authenticationManager.state.first() }
        if (authState !is AuthenticationState.LoggedIn) {
            // When not logged in, the placeholder stays in the URL and the request goes out as is.
            return chain.proceed(request)
        }

        // Fill the URL-encoded {company-id} placeholder with the logged-in company.
        val newUrl = request.url.toString().replace("%7Bcompany-id%7D", authState.companyId)
        // For companyId "42", ".../%7Bcompany-id%7D/x" becomes ".../42/x". The headers and body
        // are kept.
        return chain.proceed(
            request.newBuilder()
                .url(newUrl)
                .build()
        )
    }
}
