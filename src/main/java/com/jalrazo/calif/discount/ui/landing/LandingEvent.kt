/*
 * Defines the user and lifecycle events that a landing screen handler receives. Because the class
 * is sealed, a when over DiscountLandingEvent can be exhaustive. Several events carry navigation
 * callbacks, so the handler that consumes them decides whether to invoke them and with what
 * argument.
 */
package com.jalrazo.calif.discount.ui.landing

import unnamed.CardModel
import unnamed.CategoryInfo
import unnamed.DiscountOffer
import unnamed.HostActivity
import unnamed.WebViewRequest

sealed class DiscountLandingEvent {
    data object ViewStartEvent : DiscountLandingEvent()

    data object RsoDismissEvent : DiscountLandingEvent()
    data class RsoEvent(
        val activity: HostActivity
    ) : DiscountLandingEvent()

    data class SearchEvent(
        val onDiscountSearch: () -> Unit
    ) : DiscountLandingEvent()

    data class ViewAllEvent(
        val onDiscountCategories: () -> Unit
    ) : DiscountLandingEvent()

    /**
     * FeaturedDiscountClickEvent and OtherMembersLikeClickEvent have identical fields, so a
     * handler can tell them apart only by their type.
     */
    data class FeaturedDiscountClickEvent(
        val cardInfo: CardModel,
        val tagIndex: Int,
        val onWebView: (WebViewRequest) -> Unit
    ) : DiscountLandingEvent()

    data class OtherMembersLikeClickEvent(
        val cardInfo: CardModel,
        val tagIndex: Int,
        val onWebView: (WebViewRequest) -> Unit
    ) : DiscountLandingEvent()

    data class NearbyDiscountClickEvent(
        val offer: DiscountOffer,
        val tagIndex: Int,
        val onDiscountOfferDetails: (DiscountOffer) -> Unit
    ) : DiscountLandingEvent()

    data class DiscountCategoryClickEvent(
        val category: CategoryInfo,
        val tagIndex: Int,
        val onDiscountOffersByCategory: (category: CategoryInfo) -> Unit
    ) : DiscountLandingEvent()
}
