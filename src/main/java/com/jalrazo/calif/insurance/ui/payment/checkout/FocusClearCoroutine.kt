/*
 * Asks the given requester to move input focus to its attached component.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.ui.focus.FocusRequester

fun FocusClearCoroutine(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
