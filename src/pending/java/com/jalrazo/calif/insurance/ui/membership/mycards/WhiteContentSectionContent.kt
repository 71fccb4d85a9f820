package com.jalrazo.calif.insurance.ui.membership.mycards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import unnamed.CardItem
import unnamed.CardScope

/**
 * Content of the white section: the card list, reading both states when composed.
 */
fun WhiteContentSectionContent(
    onMembership: () -> Unit,
    onInsurance: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onWebView: (String) -> Unit,
    onGoogleWalletMembership: (String) -> Unit,
    onGoogleWalletPoi: (String) -> Unit,
    viewModel: MyCardsViewModel,
    listState: State<List<CardItem>>,
    countState: State<Int>,
): @Composable CardScope.() -> Unit = {
    MyCardsList(
        listState.value,
        countState.value,
        onMembership,
        onInsurance,
        onPhoneNumber,
        onWebView,
        onGoogleWalletMembership,
        onGoogleWalletPoi,
        ViewModelOnEventReference(viewModel),
    )
}
