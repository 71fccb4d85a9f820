package com.jalrazo.calif.insurance.ui.membership.mycards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import unnamed.CardItem
import unnamed.ParkingSpotCard

/**
 * List item content for a parking spot card.
 */
fun ParkingSpotCardItemContent(
    item: CardItem?,
    onWebView: (String) -> Unit,
    onGoogleWalletPoi: (String) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    ParkingSpotCardItem(
        item as ParkingSpotCard,
        onWebView,
        onGoogleWalletPoi,
    )
}
