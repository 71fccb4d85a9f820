/*
 * Defines the events for a discount locations map screen, from the first load through selection
 * and map movement to outbound actions. The coordinates in ViewStartEvent are each nullable, so a
 * handler must cope with missing positions. Outbound actions carry callbacks rather than data, and
 * the handler supplies the URL, number or coordinates.
 */
package com.jalrazo.calif.discount.ui.locations

import com.google.android.gms.maps.model.CameraPosition
import unnamed.DetailedLocation
import unnamed.WebViewRequest

sealed class DiscountLocationsEvent {
    data class ViewStartEvent(
        val partnerId: Int,
        val isPartnerLocations: Boolean,
        val latitude: Double?,
        val longitude: Double?,
        val nearestLocationLatitude: Double?,
        val nearestLocationLongitude: Double?
    ) : DiscountLocationsEvent()

    data class LocationSelectEvent(
        val offerLocation: DetailedLocation
    ) : DiscountLocationsEvent()

    data class WebsiteEvent(val onWebView: (WebViewRequest) -> Unit) : DiscountLocationsEvent()
    data class CallEvent(val onPhoneNumber: (number: String) -> Unit) : DiscountLocationsEvent()

    data class MapMovedEvent(
        val isSelectedOfferWithinBounds: Boolean,
        val cameraPosition: CameraPosition
    ) : DiscountLocationsEvent()

    /**
     * Both a coordinate callback and an address callback are supplied, and the handler chooses
     * which one to call.
     */
    data class DirectionsEvent(
        val onMapDirections: (lat: Double, lng: Double) -> Unit,
        val onMapDirectionsByAddress: (address: String) -> Unit
    ) : DiscountLocationsEvent()

    data class BackEvent(
        val onBack: () -> Unit
    ) : DiscountLocationsEvent()
}
