package com.vallenix.shell.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R
import unnamed.CardItem
import unnamed.DialogUtils
import unnamed.FeaturedDiscounts
import unnamed.OfferCard
import unnamed.ScanResult2
import unnamed.WebViewRequest

/**
 * The home screen: the member's policy cards from the server and the app's cards; a card is
 * dismissed through the confirmation dialog, whose OK goes to the view model. The featured
 * discounts card lists its offers, each opening its details.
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
    val context = LocalContext.current
    val otherCards by viewModel.otherCardsState.collectAsState()
    val homeCards by viewModel.homeCardsMutableState.collectAsState()
    val dismissedCards by viewModel.dismissedCards.collectAsState()
    LaunchedEffect(Unit) { viewModel.loadHomeCards() }

    val policies = (otherCards as? ScanResult2.SuccessResult)?.value?.policyItems.orEmpty()
    val cards = (homeCards as? ScanResult2.SuccessResult)?.value.orEmpty().filter { it !in dismissedCards }
    Scaffold(bottomBar = bottomBar) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            itemsIndexed(policies) { index, policy ->
                Text(
                    text = "${policy.policyType?.name.orEmpty()} ${policy.displayNumber}",
                    modifier = Modifier.fillMaxWidth().clickable { onPolicyCardClick(index) }.padding(16.dp),
                )
            }
            itemsIndexed(cards) { _, card ->
                Row(Modifier.fillMaxWidth().padding(16.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(card.title2)
                        if (card is FeaturedDiscounts) card.cards.forEach { FeaturedOffer(it, onDiscountOfferDetails) } else Text(card.subtitle)
                    }
                    if (viewModel.isDismissFeatureEnabled()) {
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
        }
    }
}

/** A featured offer: its partner, short description and mark (new or expiring soon). */
@Composable
private fun FeaturedOffer(card: OfferCard, onDiscountOfferDetails: (Int) -> Unit) {
    val mark = when {
        card.offer.isNew -> stringResource(R.string.featured_discount_new)
        card.offer.isExpiringSoon -> stringResource(R.string.featured_discount_expiring_soon)
        else -> null
    }
    Text(
        text = listOfNotNull(card.offer.partnerName, card.offer.shortDescription, mark).joinToString(" · "),
        modifier = Modifier.fillMaxWidth().clickable { onDiscountOfferDetails(card.offer.offerId) }.padding(vertical = 4.dp),
    )
}
