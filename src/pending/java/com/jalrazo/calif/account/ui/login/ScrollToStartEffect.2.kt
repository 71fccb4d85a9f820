/*
 * Suspending callable that LoginForm passes to va0.d; it calls p(0) on the form's scroll state.
 */
package com.jalrazo.calif.account.ui.login

import androidx.compose.foundation.ScrollState
import unnamed.ki1

internal class ScrollToStartEffect(private val scrollState: ScrollState) : suspend (ki1) -> Unit {
    override suspend fun invoke(scope: ki1) {
        scrollState.p(0)
    }
}
