package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.api.generic.error.NotAuthenticatedError
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex

/** The signed-in driver the crash module acts for; every call fails with [NotAuthenticatedError] while none is. */
internal class DriverSession(private val authenticationManager: AuthenticationManager) {
    // The lock of the crash module's reads, which the driver change's clear takes (CrashComponent),
    // so a read under way at the sign-out is stored before the clear.
    val reads = Mutex()

    suspend fun loggedIn(): AuthenticationState.LoggedIn =
        authenticationManager.state.first() as? AuthenticationState.LoggedIn ?: throw NotAuthenticatedError()
}
