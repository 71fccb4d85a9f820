package com.jalrazo.calif.account.ui.login

import unnamed.ki1
import unnamed.ye5

/**
 * Reads the requester from its holder when the effect runs, not when it is built.
 */
internal class FocusRequestEffect(
    private val usernameFocusRequester: ye5<androidx.compose.ui.focus.k>,
) : suspend (ki1) -> Unit {
    override suspend fun invoke(scope: ki1) {
        getUsernameFocusRequester(usernameFocusRequester).f()
    }
}
