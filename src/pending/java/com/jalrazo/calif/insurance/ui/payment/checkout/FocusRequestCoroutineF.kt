package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.ui.focus.k

/**
 * Runs synchronously on the caller; the body is one f call.
 */
fun FocusRequestCoroutineF(focusRequester: k) {
    focusRequester.f()
}
