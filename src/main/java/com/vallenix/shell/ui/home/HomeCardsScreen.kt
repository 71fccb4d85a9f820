/*
 * A Compose home screen that collects three view-model flows (policy results, home cards and
 * dismissed cards) and lays them out in one LazyColumn. The rows come in order: policy rows, then
 * content cards, then fixed navigation entries. Results render only while a flow holds a
 * ScanResult2.SuccessResult; any other state shows as empty. Every tap leaves the screen through
 * the caller's callbacks or the view model.
 */
package com.vallenix.shell.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R
import unnamed.AceTopBar
import unnamed.BaseOffer
import unnamed.CardItem
import unnamed.DialogUtils
import unnamed.FeaturedDiscounts
import unnamed.Measurement
import unnamed.NavigationRequest
import unnamed.OfferCard
import unnamed.ScanResult2
import unnamed.StringUtils
import unnamed.WebViewRequest

/**
 * The home screen: the drawer's menu button, the member's policy cards from the server (each
 * opening its card in My cards), the app's cards, then the home's entries; a card is dismissed
 * through the confirmation dialog, whose OK goes to the view model. The featured discounts card
 * lists its offers, each opening its details; a content card opens its page or dials its number.
 */
@Composable
fun HomeScreen(
    bottomBar: @Composable () -> Unit,
    viewModel: HomeViewModel,
    openDrawer: () -> Unit,
    onCardSelected: (String?, CardItem.Type?) -> Unit, // the membership card and its type
    onMembershipClick: () -> Unit,
    onInsuranceClick: () -> Unit,
    onTravelClick: () -> Unit,
    onDiscountsClick: () -> Unit,
    onPaymentsClick: () -> Unit,
    onClaimsClick: () -> Unit,
    onPoliciesClick: () -> Unit,
    onAddCardClick: () -> Unit,
    onPolicyCardClick: (Int) -> Unit,
    onHelpClick: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onMapDirections: (Double, Double) -> Unit,
    onDiscountOfferDetails: (Int) -> Unit, // an offer's id
    onWebView: (WebViewRequest) -> Unit,
) {
    // The Android context is captured here because the dismiss dialog is built later, in a click
    // handler outside composition.
    val context = LocalContext.current
    val otherCards by viewModel.otherCardsState.collectAsState()
    val homeCards by viewModel.homeCardsMutableState.collectAsState()
    val dismissedCards by viewModel.dismissedCards.collectAsState()
    // Keyed on Unit, so cards load once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadHomeCards() }

    // A loading or failed result yields no policy rows rather than an error.
    val policies = (otherCards as? ScanResult2.SuccessResult)?.value?.policyItems.orEmpty()
    // Dismissed cards are filtered out on each recomposition. For example, cards [A, B, C] with
    // dismissed [B] show only A and C.
    val cards = (homeCards as? ScanResult2.SuccessResult)?.value.orEmpty().filter { it !in dismissedCards }
    // Label resource and action pairs, drawn in this order after the cards. My cards opens with no
    // card id and the membership type. The bill entry goes through the view model, which is given
    // onPaymentsClick to call.
    val entries = listOf(
        R.string.my_cards to { onCardSelected(null, CardItem.Type.MEMBERSHIP_CARD) },
        R.string.membership to onMembershipClick,
        R.string.insurance to onInsuranceClick,
        R.string.travel to onTravelClick,
        R.string.discounts to onDiscountsClick,
        R.string.view_and_manage_bill to { viewModel.openMembershipBill(onPaymentsClick) },
        R.string.claims_title to onClaimsClick,
        R.string.my_policies to onPoliciesClick,
        R.string.add_card to onAddCardClick,
        R.string.help to onHelpClick,
    )
    Scaffold(topBar = { AceTopBar(openDrawer = openDrawer) }, bottomBar = bottomBar) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).testTag("home_cards")) {
            // The row passes its index in policies, not an id, so the caller must resolve that
            // index against the same list order.
            itemsIndexed(policies) { index, policy ->
                Text(
                    text = "${policy.policyType?.name.orEmpty()} ${policy.displayNumber}",
                    modifier = Modifier.fillMaxWidth().clickable { onPolicyCardClick(index) }.padding(16.dp),
                )
            }
            itemsIndexed(cards) { _, card ->
                Row(Modifier.fillMaxWidth().clickable(enabled = card is BaseOffer) { onContentCard(card, viewModel, onPhoneNumber, onWebView) }.padding(16.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(card.title2)
                        // A featured discounts card lists its offers in place of the subtitle.
                        if (card is FeaturedDiscounts) card.cards.forEach { FeaturedOffer(it, onDiscountOfferDetails) } else Text(card.subtitle)
                    }
                    if (viewModel.isDismissFeatureEnabled()) {
                        // The card is stored in dismissedCardMutable before the dialog opens, so
                        // it stays set even if the user cancels. Removal happens only through the
                        // listener that createDismissClickListener returns for this card.
                        TextButton(onClick = {
                            viewModel.dismissedCardMutable.value = card
                            DialogUtils.buildDialogFromResources(
                                context,
                                null,
                                messageRes = R.string.want_to_permanently_dismiss_card,
                                positiveButtonRes = R.string.ok,
                                positiveButtonAction = viewModel.createDismissClickListener(card),
                                negativeButtonRes = R.string.cancel,
                                null,
                            )
                        }) { Text(stringResource(R.string.dismiss)) }
                    }
                }
            }
            items(entries) { (label, onClick) ->
                Text(stringResource(label), Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
            }
        }
    }
}

/**
 * A content card's tap: its page link (buttonText) opens in the web view, titled with its badge or
 * title, with the member's token, as dismissible as the card is; else its tag, a phone number, is
 * dialled. A card with neither does nothing.
 */
private fun onContentCard(card: Measurement, model: HomeViewModel, onPhoneNumber: (String) -> Unit, onWebView: (WebViewRequest) -> Unit) {
    // A card that is not a BaseOffer has no card model, so the tap ends here.
    val cardInfo = (card as? BaseOffer)?.cardModel ?: return
    when {
        // A non-empty buttonText takes priority over tag. It is used as the page URL and passed
        // through buildUrlWithZip with the access token.
        cardInfo.buttonText?.isNotEmpty() == true -> cardInfo.run {
            onWebView(
                NavigationRequest(
                    title = badge ?: title,
                    url = StringUtils.buildUrlWithZip(buttonText!!, model.userSession.accessToken?.token),
                    userId = model.userSession.accessToken?.id,
                    accessToken = model.userSession.accessToken?.token,
                    isDismissible = dismissible,
                ),
            )
        }

        // Reached only when buttonText is null or empty, so a card with both fields set opens the
        // page and does not dial.
        cardInfo.tag?.isNotEmpty() == true -> onPhoneNumber(cardInfo.tag)
    }
}

/** A featured offer: its partner, short description and mark (new or expiring soon). */
@Composable
private fun FeaturedOffer(card: OfferCard, onDiscountOfferDetails: (Int) -> Unit) {
    // isNew is checked first, so an offer that is both new and expiring soon shows only the new
    // mark.
    val mark = when {
        card.offer.isNew -> stringResource(R.string.featured_discount_new)
        card.offer.isExpiringSoon -> stringResource(R.string.featured_discount_expiring_soon)
        else -> null
    }
    // Null parts are dropped before joining. For example, a partner name with no description and
    // no mark shows the name alone, with no separator.
    Text(
        text = listOfNotNull(card.offer.partnerName, card.offer.shortDescription, mark).joinToString(" · "),
        modifier = Modifier.fillMaxWidth().clickable { onDiscountOfferDetails(card.offer.offerId) }.padding(vertical = 4.dp),
    )
}
