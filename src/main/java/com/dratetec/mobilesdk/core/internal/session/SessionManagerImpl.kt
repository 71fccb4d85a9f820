/*
 * Keeps the current session token in a token store and renews it through a refresh service. The
 * flow reports stored-token changes as sessions. Saving, clearing, loading and reading the token
 * all run under one mutex, so these calls run one at a time. loadSession reads the stored token,
 * asks the service for new tokens, and then writes back a merged token.
 */
package com.dratetec.mobilesdk.core.internal.session

import com.dratetec.mobilesdk.core.internal.NonInstantiable
import com.dratetec.mobilesdk.core.internal.SessionManager
import com.dratetec.mobilesdk.core.internal.SessionToken
import com.dratetec.mobilesdk.core.internal.TokenStore
import com.dratetec.mobilesdk.core.internal.session.service.TokenRefreshService
import com.dratetec.mobilesdk.core.internal.session.service.model.RefreshTokenResponse
import com.dratetec.mobilesdk.core.internal.toRefreshToken
import com.dratetec.mobilesdk.core.internal.toSession

import java.net.HttpURLConnection

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.HttpException
import retrofit2.Response

import unnamed.CoroutineDispatchers

@Singleton
internal class SessionManagerImpl @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    private val refreshService: TokenRefreshService,
    private val tokenRepository: TokenStore,
) : SessionManager {

    /**
     * Mutex is not reentrant, so code already inside withLock here must not call another locking
     * method of this class.
     */
    private val mutex = Mutex()

    /**
     * Each access builds a new flow: distinctUntilChanged drops consecutive equal sessions, and
     * flowOn runs reading and mapping on the io dispatcher.
     */
    override val sessionFlow: Flow<NonInstantiable>
        get() = tokenRepository.tokenUpdates()
            .map {
                it.toSession()
            }
            .distinctUntilChanged()
            .flowOn(dispatchers.io)

    override suspend fun saveSession(token: SessionToken) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                tokenRepository.storeToken(token = token)
            }
        }
    }

    override suspend fun clearSession() {
        withContext(Dispatchers.IO) {

            mutex.withLock {
                tokenRepository.clearToken()
            }
        }
    }

    override suspend fun loadSession(): SessionToken? {
        return withContext(dispatchers.io) {

            mutex.withLock {
                // With no stored token this returns null from withContext before any network call,
                // and the lock is released.
                val oldToken = tokenRepository.loadToken() ?: return@withContext null
                // The network call holds the lock, so saves and clears wait for it; if it throws,
                // nothing is stored.
                val response = requestRefresh(oldToken)

                // Keep the stored identity and extras, replace only the access and refresh tokens
                val newToken = SessionToken(
                    company = oldToken.company,
                    device = oldToken.device,
                    driver = oldToken.driver,
                    token = response.readAccessToken(),
                    refresh = response.readRefreshToken(),
                    extras = oldToken.extras,
                )
                tokenRepository.storeToken(token = newToken)
                newToken
            }
        }
    }

    /**
     * Returns the stored token under the lock without calling the refresh service.
     */
    override suspend fun refreshSession(): SessionToken? {
        mutex.withLock {
            return tokenRepository.loadToken()
        }
    }

    private suspend fun requestRefresh(oldToken: SessionToken): RefreshTokenResponse {
        // An empty refresh token fails at once with a built 401 HttpException, so callers handle
        // it like a server rejection and no request is sent.
        if (oldToken.refresh.isEmpty()) {
            throw HttpException(
                Response.error<RefreshTokenResponse>(
                    HttpURLConnection.HTTP_UNAUTHORIZED,
                    "RefreshToken is empty".toResponseBody(),
                )
            )
        }

        val response = refreshService.refresh(refreshToken = oldToken.toRefreshToken())
        // Only the data part of the reply is returned; loadSession reads both new tokens from it.
        return response.data
    }
}
