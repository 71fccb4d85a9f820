package com.jalrazo.calif.discount.ui.offerDetails

import unnamed.DetailedLocation
import unnamed.DiscountChannel

/**
 * Sealed, so a `when` over these events can be exhaustive without an else branch.
 */
sealed class DiscountOfferDetailsEvent {

    /**
     * Coordinates and radius are nullable, so the screen can start without a known location.
     */
    data class ViewStartEvent (
        val latitude: Double?,
        val longitude: Double?,
        val offerId: Int,
        val radius: Float?
    ) : DiscountOfferDetailsEvent()

    /**
     * Events carry callbacks; data-class equality compares lambdas by reference, so otherwise
     * identical events differ.
     */
    data class CopyPromo (
        val onCopy: () -> Unit
    ) : DiscountOfferDetailsEvent()

    data class ShopNowEvent (
        val onWebView: (String?) -> Unit
    ) : DiscountOfferDetailsEvent()

    data class BackEvent (
        val onBack: () -> Unit
    ) : DiscountOfferDetailsEvent()

    data class RedemptionTypeClickEvent (
        val selectedRedemptionType: DiscountChannel
    ) : DiscountOfferDetailsEvent()


    data class GetDirectionsEvent(
        val offerLocation: DetailedLocation,
        val selectedRedemptionType: DiscountChannel,
        val onMapDirections: (String, String) -> Unit,
        val onMapDirectionsByAddress: (String) -> Unit
    ) : DiscountOfferDetailsEvent()

    data class MapRequestEvent(
        val partnerId: Int,
        val selectedRedemptionType: DiscountChannel,
        val onDiscountLocations: (String,String,String,String,String,String) -> Unit
    ) : DiscountOfferDetailsEvent()

    data class PhoneEvent(
        val phoneNumber: String,
        val onPhoneNumber: (String) -> Unit
    ) : DiscountOfferDetailsEvent()

    data class RequestLocationPermissionEvent(
        val onRequestLocationPermission : () -> Unit
    ) : DiscountOfferDetailsEvent()
}
