package com.jalrazo.calif.insurance.ui.membership.mycards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import unnamed.CardItem
import unnamed.InsuranceCard

/**
 * List item content for an insurance card.
 */
fun InsuranceCardItemContent(
    item: CardItem?,
    onInsurance: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onWebView: (String) -> Unit,
    onGoogleWalletPoi: (String) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    InsuranceCardItem(
        item as InsuranceCard,
        onInsurance,
        onPhoneNumber,
        onWebView,
        onGoogleWalletPoi,
    )
}
