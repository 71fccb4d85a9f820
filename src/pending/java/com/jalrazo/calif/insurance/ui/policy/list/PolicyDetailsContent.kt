/*
 * Builds a lazy-list item lambda that passes the flags, a payment taken from the scan result and
 * three callbacks to showPolicyActionsMenu.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import unnamed.PaymentDetails
import unnamed.PolicyFlags
import unnamed.ScanResult2

/**
 * A result other than SuccessResult yields a null nextPayment, and a success value must itself be
 * PaymentDetails or null.
 */
internal fun PolicyDetailsContent(
    result: ScanResult2,
    flags: PolicyFlags,
    onPolicyAction: (PolicyTaskListEvent) -> Unit,
    onWebView: (url: String) -> Unit,
    onEvent: (PolicyTaskListEvent) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    val payment = (result as? ScanResult2.SuccessResult<*>)?.value as PaymentDetails?

    showPolicyActionsMenu(
        flags = flags,
        nextPayment = payment,
        onPolicyAction = onPolicyAction,
        onWebView = onWebView,
        onEvent = onEvent
    )
}
