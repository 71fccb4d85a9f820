package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.ui.focus.FocusRequester as k

/**
 * Not a suspend function despite its name; runs synchronously on the caller.
 */
fun FocusRequestCoroutine(focusRequester: k) {
    focusRequester.requestFocus()
}
