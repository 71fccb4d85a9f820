/*
 * Requests input focus for the component bound to the given requester.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.ui.focus.FocusRequester

fun FocusRequestCoroutine(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
