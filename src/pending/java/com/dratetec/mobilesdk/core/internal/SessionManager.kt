package com.dratetec.mobilesdk.core.internal

import unnamed.uz2

/**
 * [SessionManager] encapsulates the management of session tokens.
 */

internal interface SessionManager {
    /** Stores the given [token]. */
    suspend fun saveSession(token: SessionToken)

    /** Loads the stored session token. */
    suspend fun loadSession(): SessionToken?

    /**
     * Returns a flow that provides information about the current session.
     */
    fun getSessionFlow(): uz2

    /** Clears the stored session. */
    suspend fun clearSession()

    /**
     * Refreshes the session token.
     */
    suspend fun refreshSession(): SessionToken
}
