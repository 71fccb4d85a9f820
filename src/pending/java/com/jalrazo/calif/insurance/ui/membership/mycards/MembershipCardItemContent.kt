package com.jalrazo.calif.insurance.ui.membership.mycards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import unnamed.CardItem
import unnamed.MembershipCard

/**
 * List item content for a membership card.
 */
fun MembershipCardItemContent(
    item: CardItem?,
    onMembership: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onWebView: (String) -> Unit,
    onGoogleWalletMembership: (String) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    MembershipCardItem(
        item as MembershipCard,
        onMembership,
        onPhoneNumber,
        onWebView,
        onGoogleWalletMembership,
    )
}
