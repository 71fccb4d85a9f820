/*
 * Implements SessionManager by forwarding each call to the sessionManager of the component from
 * ComponentLifecycle. The component is fetched anew on every call, so this class keeps no session
 * state of its own.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

internal class TokenRepository @Inject constructor(
    private val component: ComponentLifecycle,
) : SessionManager {

    /**
     * buildFlow is called once, when the object is constructed. Every read of sessionFlow returns
     * that same flow object.
     */
    private val tokenFlow = buildFlow {
        component.getComponent().sessionManager.sessionFlow
    }

    override val sessionFlow: Flow<NonInstantiable>
        get() = tokenFlow

    override suspend fun loadSession(): SessionToken? =
        component.getComponent().sessionManager.loadSession()

    override suspend fun saveSession(token: SessionToken) {
        component.getComponent().sessionManager.saveSession(token)
    }

    override suspend fun clearSession() {
        component.getComponent().sessionManager.clearSession()
    }

    /**
     * Returns whatever the component's sessionManager returns, including null.
     */
    override suspend fun refreshSession(): SessionToken? =
        component.getComponent().sessionManager.refreshSession()
}
