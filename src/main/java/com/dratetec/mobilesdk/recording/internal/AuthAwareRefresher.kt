/*
 * Watches the authentication state and, whenever it is logged in, refreshes the pause repository
 * inside runWithRetry with the timing's retry predicate; every other state is ignored.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import unnamed.runWithRetry

internal class AuthAwareRefresher @Inject internal constructor(
    private val authManager: AuthenticationManager,
    private val repository: PauseScheduler,
    private val retryConfiguration: DefaultRecordingTiming
) : RefreshableWorker {
    override suspend fun execute() {
        // collectLatest cancels a refresh still in progress when a new state arrives, so logging
        // out mid-retry stops it.
        authManager.state.collectLatest {
            when (it) {
                is AuthenticationState.LoggedIn ->
                    runWithRetry(retryConfiguration.retryPredicate()) {
                        repository.refresh()
                    }

                else -> {}
            }
        }
    }
}
