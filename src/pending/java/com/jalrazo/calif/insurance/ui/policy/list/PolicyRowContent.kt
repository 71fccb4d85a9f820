/*
 * Builds a lazy-list item lambda that forwards flags, an optional insurance card and three
 * callbacks to showWalletSection unchanged.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import unnamed.InsuranceCard
import unnamed.PolicyFlags

/**
 * onCardAction takes an action string paired with a URL, apart from the event and web-view
 * callbacks.
 */
internal fun PolicyRowContent(
    flags: PolicyFlags,
    insuranceCard: InsuranceCard?,
    onCardAction: (action: String, url: String) -> Unit,
    onEvent: (PolicyTaskListEvent) -> Unit,
    onWebView: (url: String) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    showWalletSection(
        flags = flags,
        insuranceCard = insuranceCard,
        onCardAction = onCardAction,
        onEvent = onEvent,
        onWebView = onWebView
    )
}
