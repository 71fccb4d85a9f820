package com.jalrazo.calif.insurance.ui.membership.mycards

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import unnamed.CardItem
import unnamed.NavigationHelper

/**
 * My Cards while Home 3.0 is on ([MyCardsViewModel.useRedesignedCards]): the same cards as
 * [myCardsScreen]; its callers pass no web-view callback, so the cards' web pages open in the app's
 * web view through the navigation helper.
 */
@Composable
fun RedesignedMyCardsScreen(
    viewModel: MyCardsViewModel,
    cards: String?,
    cardType: CardItem.Type?,
    onMembership: () -> Unit,
    onInsurance: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    myCardsScreen(
        viewModel, cards, cardType, onMembership, onInsurance, onPhoneNumber,
        { request -> NavigationHelper().openWebView(context, request) },
        onBack,
    )
}
