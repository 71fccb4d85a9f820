package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.ui.focus.k

/**
 * Not a suspend function, so it can be called outside a coroutine.
 */
fun FocusRequestCoroutineE(focusRequester: k) {
    focusRequester.f()
}
