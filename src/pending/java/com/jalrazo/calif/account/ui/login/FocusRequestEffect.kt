/*
 * Suspending callable that the username clear button hands to va0.d; it calls f() on the state's
 * current value, read through getUsernameFocusRequester.
 */
package com.jalrazo.calif.account.ui.login

import kotlinx.coroutines.CoroutineScope as ki1
import androidx.compose.runtime.MutableState as ye5

internal class FocusRequestEffect(
    private val usernameFocusRequester: ye5<androidx.compose.ui.focus.k>,
) : suspend (ki1) -> Unit {
    override suspend fun invoke(scope: ki1) {
        getUsernameFocusRequester(usernameFocusRequester).f()
    }
}
