/*
 * Wraps a showQuickActions call in a composable LazyItemScope lambda for a lazy list, handing the
 * onEvent callback over under the name onAction.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import unnamed.PolicyFlags

internal fun PolicyActionsContent(
    flags: PolicyFlags,
    onEvent: (PolicyTaskListEvent) -> Unit,
    onWebView: (url: String) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    showQuickActions(
        flags = flags,
        onAction = onEvent,
        onWebView = onWebView
    )

}
