/*
 * Shows one discount offer and lets the user redeem it through the view model. The location
 * permission is read first, then each start sends ViewStartEvent with the search point, offer id
 * and radius. The view model answers through its flows: the offer, the chosen redemption channel,
 * the first and the closest location with their counts, and the number of outstanding requests.
 * Until an offer arrives, only the title button is drawn, plus a spinner while requests are
 * pending. Every tap wraps its navigation callback in an event, so the view model runs the
 * callback.
 */
package com.jalrazo.calif.discount.ui.offerDetails

import android.Manifest
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import unnamed.DetailedLocation
import unnamed.DiscountChannel
import unnamed.PermissionsScreen
import unnamed.R
import unnamed.WebViewRequest

/**
 * An offer's details (registerDiscountRoutes' offer details destination): the partner and offer,
 * the ways to redeem it, and for the chosen way its nearest location (in store or at a branch),
 * the shop link (online) or the partner's number (by phone). The view model loads the offer for
 * [offerId] around ([latitude], [longitude]) within [radius] miles each time the screen starts.
 */
@Composable
fun DiscountOfferDetailsScreen(
    bottomBar: @Composable () -> Unit,
    viewModel: DiscountOfferDetailsViewModel,
    latitude: Double?,
    longitude: Double?,
    offerId: Int,
    radius: Float?,
    onDiscountLocations: (Int, Boolean, Double?, Double?, Double?, Double?) -> Unit,
    onPhoneNumber: (String) -> Unit,
    onMapDirections: (Double, Double) -> Unit,
    onMapDirectionsByAddress: (String) -> Unit,
    onCopyToClipboard: (String, String) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onBack: () -> Unit
) {
    // Reads the location permission into the view model (its boolValue), which reloads the offer
    // when it is denied and no search point was given.
    PermissionsScreen(listOf(Manifest.permission.ACCESS_FINE_LOCATION), viewModel, true)
    // Sent on every start, so returning from the locations screen or from another app asks the
    // view model again.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(DiscountOfferDetailsEvent.ViewStartEvent(latitude, longitude, offerId, radius))
    }
    // Each flow is collected as state; a new emission recomposes the screen.
    val offer by viewModel.offerFlow.collectAsState()
    val offerType by viewModel.offerTypeFlow.collectAsState()
    val firstLocation by viewModel.firstLocationFlow.collectAsState()
    val locationCount by viewModel.locationCountFlow.collectAsState()
    val closestLocation by viewModel.closestLocationFlow.collectAsState()
    val closestCount by viewModel.closestCountFlow.collectAsState()
    val outstanding by viewModel.outstandingRequests.collectAsState()

    Scaffold(bottomBar = bottomBar) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            TextButton(onClick = { viewModel.onEvent(DiscountOfferDetailsEvent.BackEvent(onBack)) }) {
                Text(stringResource(R.string.discount_offer_details_title))
            }
            // Copied to a local val so the smart cast to non-null holds inside the click lambdas
            // below.
            val current = offer
            if (current == null) {
                // With no offer and nothing outstanding, only the title is shown.
                if (outstanding > 0) CircularProgressIndicator()
                // Leaving the Column lambda here skips everything below, which needs a loaded
                // offer.
                return@Column
            }
            current.partnerName?.let { Text(it, modifier = Modifier.testTag("offer_partner")) }
            current.title?.let { Text(it, modifier = Modifier.testTag("offer_title")) }
            current.description?.let { Text(it) }
            current.restrictions?.let { Text(it) }
            val promoCode = current.promoCode
            // The promo row needs both the showPromoCode flag and a non-empty code. promoCode is a
            // local val so its smart cast to String holds in the copy lambda.
            if (current.showPromoCode && !promoCode.isNullOrEmpty()) {
                Row {
                    Text(promoCode, modifier = Modifier.testTag("offer_promo_code"))
                    TextButton(onClick = {
                        viewModel.onEvent(DiscountOfferDetailsEvent.CopyCodeEvent {
                            // The clipboard callback gets the partner name, empty if none, and the
                            // code.
                            onCopyToClipboard(current.partnerName.orEmpty(), promoCode)
                        })
                    }) { Text(stringResource(R.string.discount_copy_code)) }
                }
            }
            Spacer(Modifier.height(16.dp))
            // The ways to redeem the offer, in the channels' order; the chosen one shows below.
            Row {
                // Chips follow sortOrder, not the offer's list order; the highlighted one equals
                // offerType from the view model. The Branch chip is labelled with the view model's
                // branchName instead of a string resource.
                current.redemptionTypes.sortedBy { it.sortOrder }.forEach { type ->
                    FilterChip(
                        selected = type == offerType,
                        onClick = { viewModel.onEvent(DiscountOfferDetailsEvent.RedemptionTypeClickEvent(type)) },
                        label = { Text(if (type == DiscountChannel.Branch) viewModel.branchName else stringResource(type.labelId)) },
                        modifier = Modifier.padding(end = 8.dp).testTag("channel_${type.name}")
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // What shows below depends on the chosen channel; null, with no channel chosen yet,
            // draws nothing.
            when (offerType) {
                DiscountChannel.InStore, DiscountChannel.Branch -> {
                    // offerType is a delegated property, so the when does not smart cast it; !!
                    // takes the value this branch matched, which is never null here.
                    val channel = offerType!!
                    // In store shows the first location and the total count; branch shows the
                    // closest location and its own count.
                    val location = if (channel == DiscountChannel.InStore) firstLocation else closestLocation
                    val count = if (channel == DiscountChannel.InStore) locationCount else closestCount
                    if (location != null) {
                        LocationSection(
                            location = location,
                            onDirections = {
                                viewModel.onEvent(
                                    DiscountOfferDetailsEvent.DirectionsEvent(location, channel, onMapDirections, onMapDirectionsByAddress)
                                )
                            },
                            onPhone = { number ->
                                viewModel.onEvent(DiscountOfferDetailsEvent.PhoneEvent(number, onPhoneNumber))
                            }
                        )
                    }
                    // The see-locations button shows only for a positive count. It sends the
                    // partnerId, or the offerId when partnerId is null (partnerId null and offerId
                    // 42 sends 42), together with the channel, for the view model to pass on to
                    // onDiscountLocations.
                    if (count > 0) {
                        Button(
                            onClick = {
                                viewModel.onEvent(
                                    DiscountOfferDetailsEvent.MapRequestEvent(
                                        current.partnerId ?: current.offerId, channel, onDiscountLocations
                                    )
                                )
                            },
                            modifier = Modifier.fillMaxWidth().testTag("offer_locations")
                        ) { Text(stringResource(R.string.discount_see_locations, count)) }
                    }
                }

                // The label is the offer's buttonLabel when present, else the shop-now text; the
                // view model builds the web page request.
                DiscountChannel.Online -> Button(
                    onClick = { viewModel.onEvent(DiscountOfferDetailsEvent.ShopNowEvent(onWebView)) },
                    modifier = Modifier.fillMaxWidth().testTag("offer_shop_now")
                ) { Text(current.buttonLabel ?: stringResource(R.string.discount_shop_now)) }

                // No call button when the offer has no phone number.
                DiscountChannel.Phone -> current.phoneNumber?.let { number ->
                    Button(
                        onClick = { viewModel.onEvent(DiscountOfferDetailsEvent.PhoneEvent(number, onPhoneNumber)) },
                        modifier = Modifier.fillMaxWidth().testTag("offer_call")
                    ) { Text(number) }
                }

                null -> Unit
            }
        }
    }
}

/**
 * Draws one location for the chosen channel: name, address, distance, directions, and a call
 * button only when the location has a number. Both taps go back to the screen, which turns them
 * into events.
 */
@Composable
private fun LocationSection(
    location: DetailedLocation,
    onDirections: () -> Unit,
    onPhone: (String) -> Unit
) {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        location.name?.let { Text(it) }
        Text(location.fullAddress, modifier = Modifier.testTag("offer_location_address"))
        location.distanceInMiles?.let { Text(stringResource(R.string.miles_format, it)) }
        Row {
            TextButton(onClick = onDirections) { Text(stringResource(R.string.get_directions_uppercase)) }
            location.phoneNumber?.let { number ->
                TextButton(onClick = { onPhone(number) }) { Text(number) }
            }
        }
    }
}
