package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.ui.focus.k

/**
 * Not a suspend function; the body is a single f call.
 */
fun FocusClearCoroutine(focusRequester: k) {
    focusRequester.f()
}
