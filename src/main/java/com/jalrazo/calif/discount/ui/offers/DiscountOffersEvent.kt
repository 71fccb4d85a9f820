/*
 * Defines the closed set of actions the offers screen can send to its view model, so a `when` over
 * it must cover each case. Toggle and value cases carry the new filter or sort choice. Navigation
 * cases carry callbacks that the view model invokes after its own tracking or saving, so the
 * screen keeps control of where it goes.
 */
package com.jalrazo.calif.discount.ui.offers

import unnamed.CardModel
import unnamed.CategoryInfo
import unnamed.DiscountOffer
import unnamed.SortOrder
import unnamed.WebViewRequest

sealed class DiscountOffersEvent {
    /**
     * Null latitude and longitude together mean the search uses the user's own location. Given
     * coordinates are used as they are, and a null category or keyword leaves that part of the
     * search open.
     */
    data class ViewStartEvent(
        val categoryId: String?,
        val keyword: String?,
        val searchLatitude: Double?,
        val searchLongitude: Double?,
        val partnerId: Int?,
    ) : DiscountOffersEvent()
    data object ApplyFilterEvent : DiscountOffersEvent()
    data object ResetFilterEvent : DiscountOffersEvent()

    data object ViewFilterEvent : DiscountOffersEvent()
    data object ViewSortEvent : DiscountOffersEvent()
    data class ApplySortEvent(val sortOrder: SortOrder) : DiscountOffersEvent()
    data class UpdateSearchRadiusEvent(
        val searchRadius: Float
    ) : DiscountOffersEvent()
    data class UpdateSearchInStore(val isInStore: Boolean): DiscountOffersEvent()
    data class UpdateSearchNewOffersEvent(val onlyNewOffers: Boolean) : DiscountOffersEvent()
    data class UpdateSearchExpiredOffersEvent(val onlyExpiredOffers: Boolean) : DiscountOffersEvent()
    data class UpdateSearchOnline(val isOnline: Boolean) : DiscountOffersEvent()
    data class UpdateSearchByPhone(val isPhone: Boolean) : DiscountOffersEvent()
    data class UpdateSearchAaaBranch(val isAaaBranch: Boolean) : DiscountOffersEvent()
    /**
     * The callback receives the offer id, then the latitude, longitude and radius taken from the
     * saved search criteria.
     */
    data class OfferRequestEvent(val discountOffer: DiscountOffer, val onDiscountOfferDetails: (Int, Double?, Double?, Float?) -> Unit) : DiscountOffersEvent()
    data class CategorySelectEvent(val category: CategoryInfo?) : DiscountOffersEvent()
    data class RequestLocationPermissionEvent(val onRequestLocationPermission: () -> Unit): DiscountOffersEvent()
    data class SearchEvent(val onDiscountSearch: () -> Unit): DiscountOffersEvent()
    data class FeaturedOfferRequestEvent(val cardInfo: CardModel, val onWebView: (WebViewRequest) -> Unit): DiscountOffersEvent()
    data class BackEvent(val onBack: () -> Unit) : DiscountOffersEvent()
}
