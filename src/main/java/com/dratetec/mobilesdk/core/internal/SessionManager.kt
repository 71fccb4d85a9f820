package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow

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
    val sessionFlow: Flow<NonInstantiable>

    /** Clears the stored session. */
    suspend fun clearSession()

    /**
     * Refreshes the session token.
     */
    suspend fun refreshSession(): SessionToken?
}
