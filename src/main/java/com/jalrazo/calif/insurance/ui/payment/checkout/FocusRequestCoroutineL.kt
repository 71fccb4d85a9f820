/*
 * Requests focus through the supplied requester; nothing is returned or awaited.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.ui.focus.FocusRequester

fun FocusRequestCoroutineL(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
