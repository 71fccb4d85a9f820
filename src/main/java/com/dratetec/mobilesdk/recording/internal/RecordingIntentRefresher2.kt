/*
 * Keeps the recording intent configuration current while a user is logged in. It refreshes once at
 * login and again whenever any injected trigger emits, with bursts debounced by backoffMillis.
 * Auth state drives the pipeline through flatMapLatest, so leaving LoggedIn swaps in an empty flow
 * and stops trigger observation.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.SensorScopeProvider as AppLogger
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import unnamed.runWithRetry as withRetry
import javax.inject.Inject

internal class RecordingIntentRefresher2 @Inject constructor(
    private val configuration: RetryBackoffConfig,
    private val authenticationManager: AuthenticationManager,
    private val recordingIntentRepository: ConfigRefresher,
    private val refreshTriggers: Set<@JvmSuppressWildcards AppLogger>,
) : StoppableWorker {
    /**
     * collectLatest cancels an unfinished refresh, including its retries, as soon as a newer
     * signal arrives.
     */
    override suspend fun execute() {
        observeAuthState()
            .collectLatest {
                withRetry(configuration.retryPolicy) {
                    recordingIntentRepository.refresh()
                }
            }
    }

    private fun observeAuthState(): Flow<Unit> {
        return authenticationManager.state.flatMapLatest { authState ->
            when (authState) {
                is AuthenticationState.LoggedIn -> {
                    // Trigger values are discarded, since only the fact of an emission matters.
                    // For example, three triggers firing within backoffMillis yield one refresh.
                    refreshTriggers
                        .map { trigger -> trigger.sensorSource.map { } }
                        .merge()
                        .debounce(configuration.backoffMillis)
                        // Refresh once right away on login, before any trigger fires
                        .onStart { emit(Unit) }
                }
                else -> emptyFlow()
            }
        }
    }
}
