/*
 * Defines the closed set of events raised from the travel screens. Each event bundles the tapped
 * item's data with callbacks, so whatever handles it can open a web view or a discount listing
 * without owning that navigation. Because the class is sealed, a `when` over UiEvent can cover
 * every variant without an else branch.
 */
package com.jalrazo.travel.ui

import unnamed.ButtonConfig
import unnamed.CardModel
import unnamed.HostActivity
import unnamed.WebViewRequest2

sealed class UiEvent {
    /**
     * Data-class equality includes the lambda fields, which compare by reference, so two events
     * built with different callback instances are never equal.
     */
    data class TravelCategoryEvent(
        val buttonConfig: ButtonConfig,
        val onWebView: (WebViewRequest2) -> Unit,
    ): UiEvent()

    data class RsoEvent(
        val activity: HostActivity,
    ): UiEvent()

    /**
     * Here index defaults to null, so this event can be built without a position, while the other
     * card events require one.
     */
    data class HotDealsEvent(val cardInfo: CardModel, val index: Int? = null, val onWebView: (WebViewRequest2) -> Unit): UiEvent()

    data class TipsAndArticlesEvent(val cardInfo: CardModel,
                                    val index: Int,
                                    val onWebView: (WebViewRequest2) -> Unit): UiEvent()

    data class FeaturedActivitiesEvent(val cardInfo: CardModel,
                                       val index: Int,
                                       val onWebView: (WebViewRequest2) -> Unit): UiEvent()

    data class TravelResourcesEvent(val cardInfo: CardModel,
                                    val onWebView: (WebViewRequest2) -> Unit): UiEvent()

    data class ForYourNextTripEvent(val cardInfo: CardModel,
                                    val onWebView: (WebViewRequest2) -> Unit): UiEvent()

    data class FeaturedDestinationsEvent(val cardInfo: CardModel,
                                         val index: Int,
                                         val onWebView: (WebViewRequest2) -> Unit): UiEvent()

    data class FeaturedOfferEvent(val cardInfo: CardModel,
                                  val index: Int,
                                  val onWebView: (WebViewRequest2) -> Unit): UiEvent()

    data class SeeAllDiscountsEvent(val sectionTitle: String,
                                    val onDiscountOffersByCategory: (String) -> Unit,
                                    val onWebView: (WebViewRequest2) -> Unit): UiEvent()

    data class DealsAndDiscountsEvent(val cardInfo: CardModel,
                                      val onDiscountOfferDetails: (Int) -> Unit,
                                      val onDiscountOffersByPartner: (Int) -> Unit,
                                      val onWebView: (WebViewRequest2) -> Unit): UiEvent()

    /**
     * Holds no data, so one shared instance serves every use.
     */
    data object ViewStartEvent: UiEvent()
}
