/*
 * Emits false into the view model's active-call state flow.
 */
package com.vallenix.shell.ui.home

class LoadingStateReset(
    private val model: HomeViewModel
) {

    suspend fun reset() {
        model.rsoActiveCallState.emit(false)
    }
}
