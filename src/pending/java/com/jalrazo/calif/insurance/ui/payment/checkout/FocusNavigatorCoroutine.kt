/*
 * Resolves a requester from the navigator via focusRequesterOf, then calls f.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import unnamed.FocusNavigator

fun FocusNavigatorCoroutine(focusNavigator: FocusNavigator) {
    focusRequesterOf(focusNavigator).f()
}
