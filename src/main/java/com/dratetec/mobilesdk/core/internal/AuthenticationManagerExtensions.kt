package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.api.generic.error.NotAuthenticatedError
import kotlinx.coroutines.flow.firstOrNull

// Takes the current authentication state and fails unless the user is logged in.
internal suspend fun AuthenticationManager.awaitLoggedIn(): AuthenticationState.LoggedIn {
    // For any state other than LoggedIn, including null, the safe cast yields null and
    // NotAuthenticatedError is thrown.
    return this.state.firstOrNull() as? AuthenticationState.LoggedIn ?: throw NotAuthenticatedError()
}
