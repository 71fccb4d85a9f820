package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import unnamed.FlowCollector

internal class LoggedInMapper(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<AuthenticationState> {
    /**
     * Every upstream state is forwarded, so repeated states produce repeated booleans downstream.
     */
    override suspend fun emit(value: AuthenticationState) {
        downstream.emit(value is AuthenticationState.LoggedIn)
    }
}
