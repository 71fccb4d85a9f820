package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow

/**
 * Contract for storing and retrieving authentication tokens.
 */
internal interface TokenStore {
    /**
     * Stores the provided session token.
     *
     * @param token The session token to store.
     */
    suspend fun storeToken(token: SessionToken)

    /**
     * Clears the stored session token.
     */
    suspend fun clearToken()

    /**
     * Emits token updates.
     */
    fun tokenUpdates(): Flow<SessionToken?>

    /**
     * Loads the stored session token.
     *
     * @return The stored session token.
     */
    suspend fun loadToken(): SessionToken?
}
