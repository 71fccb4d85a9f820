/*
 * Requests focus through the supplied requester; the body matches FocusRequestCoroutine.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.ui.focus.FocusRequester

fun FocusRequestCoroutineD(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
