package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.api.generic.error.NotAuthenticatedError
import kotlinx.coroutines.flow.first

/** The signed-in driver the crash module acts for; every call fails with [NotAuthenticatedError] while none is. */
internal class DriverSession(private val authenticationManager: AuthenticationManager) {
    suspend fun loggedIn(): AuthenticationState.LoggedIn =
        authenticationManager.state.first() as? AuthenticationState.LoggedIn ?: throw NotAuthenticatedError()
}
