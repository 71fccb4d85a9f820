package com.jalrazo.calif.account.ui.login

import unnamed.ExpandedState
import kotlinx.coroutines.CoroutineScope as ki1

/**
 * Runs whichever action currentAction picks for state.
 */
private suspend fun ActionEffect(state: ExpandedState) {
    currentAction(state).perform()
}
