/*
 * Events for the discount offer details screen, sealed so that a `when` over them can cover every
 * case without an else branch. Seven of the nine subclasses carry callbacks from the sender, so
 * the handler of the event can call back into the caller rather than return a value.
 * ViewStartEvent and RedemptionTypeClickEvent carry only data.
 */
package com.jalrazo.calif.discount.ui.offerDetails

import unnamed.DetailedLocation
import unnamed.DiscountChannel
import unnamed.WebViewRequest2

sealed class DiscountOfferDetailsEvent {

    /**
     * Coordinates and radius are nullable, so this event can be sent without a known position.
     */
    data class ViewStartEvent (
        val latitude: Double?,
        val longitude: Double?,
        val offerId: Int,
        val radius: Float?
    ) : DiscountOfferDetailsEvent()

    data class CopyCodeEvent (
        val onCopy: () -> Unit
    ) : DiscountOfferDetailsEvent()

    data class ShopNowEvent (
        val onWebRequest: (WebViewRequest2) -> Unit
    ) : DiscountOfferDetailsEvent()

    data class BackEvent (
        val onClose: () -> Unit
    ) : DiscountOfferDetailsEvent()

    data class RedemptionTypeClickEvent (
        val redemptionType: DiscountChannel
    ) : DiscountOfferDetailsEvent()


    data class DirectionsEvent(
        val detailedLocation: DetailedLocation,
        val channel: DiscountChannel,
        val onLocation: (Double, Double) -> Unit,
        val onClose: (String) -> Unit
    ) : DiscountOfferDetailsEvent()

    data class MapRequestEvent(
        val offerId: Int,
        val channel: DiscountChannel,
        val onRequest: (Int, Boolean, Double?, Double?, Double?, Double?) -> Unit
    ) : DiscountOfferDetailsEvent()

    data class PhoneEvent(
        val number: String,
        val onPhone: (String) -> Unit
    ) : DiscountOfferDetailsEvent()

    data class RequestLocationPermissionEvent(
        val onClose : () -> Unit
    ) : DiscountOfferDetailsEvent()
}
