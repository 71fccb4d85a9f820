package com.jalrazo.calif.insurance.ui.membership.mycards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * List item content for the action entry.
 */
fun ActionItemContent(
    onWebView: (String) -> Unit,
    onPhoneNumber: (String) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    ActionItem(
        onWebView,
        onPhoneNumber,
    )
}
