package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import unnamed.Flow
import unnamed.FlowCollector

/**
 * Emits true for each LoggedIn state and false for any other state.
 */
internal class LoggedInFlow(
    private val source: Flow<AuthenticationState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(LoggedInMapper(collector))
    }
}
