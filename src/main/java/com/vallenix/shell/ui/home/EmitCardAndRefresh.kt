/*
 * Emits the dismissed card into view-model state, then shows the dismissed-card snackbar.
 */
package com.vallenix.shell.ui.home

import unnamed.Measurement

class EmitCardAndRefresh(
    private val model: HomeViewModel
) {

    suspend fun emitAndRefresh(card: Measurement) {
        model.dismissedCardState.emit(card)
        model.showDismissedCardSnackbar()
    }
}
