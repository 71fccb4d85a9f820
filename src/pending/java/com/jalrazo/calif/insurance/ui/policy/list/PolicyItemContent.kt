/*
 * Builds a lazy-list item lambda that derives the next payment from a scan result and passes it,
 * with the policy and three callbacks, to showPolicyCardDelegate.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import unnamed.PaymentDetails
import unnamed.PolicyItem
import unnamed.ScanResult2

/**
 * Only a SuccessResult supplies the payment, and its value must be PaymentDetails or null; any
 * other result gives null.
 */
fun PolicyItemContent(
    policyItem: PolicyItem,
    result: ScanResult2,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onWebView: (url: String) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    val payment = (result as? ScanResult2.SuccessResult<*>)?.value as PaymentDetails?
    showPolicyCardDelegate(
        policyItem = policyItem,
        nextPayment = payment,
        onPrimaryAction = onPrimaryAction,
        onSecondaryAction = onSecondaryAction,
        onWebView = onWebView
    )
}
