/*
 * Refreshes the driver profile each time authentication reports a logged-in state, and runs each
 * refresh under the injected backoff policy.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import javax.inject.Inject
import unnamed.runInContext
import kotlinx.coroutines.flow.collectLatest

internal class AuthenticatedProfileSync @Inject constructor(
    private val authManager: AuthenticationManager,
    private val profileRepository: DriverProfileRepository,
    private val retryConfiguration: DefaultBackoffPolicy,
) : ProfileSyncTrigger {

    override suspend fun syncProfile() {
        // collectLatest cancels a refresh that is still running when a new state arrives. This
        // call suspends for as long as the state flow stays open, and non-LoggedIn states do
        // nothing.
        authManager.state.collectLatest { state ->
            if (state is AuthenticationState.LoggedIn) {
                runInContext(
                    policy = retryConfiguration,
                    block = {
                        profileRepository.refresh()
                    },
                )
            }
        }
    }
}
