package com.jalrazo.calif.discount.ui.search

/** What the discount search screen tells its view model. */
sealed class DiscountSearchEvent {
    data object ScreenStarted : DiscountSearchEvent()
    data class KeywordChanged(val text: String) : DiscountSearchEvent()
    data class BackClicked(val onBack: () -> Unit) : DiscountSearchEvent()
    data class SettingsClicked(val onOpenSettings: () -> Unit) : DiscountSearchEvent()
    data class LocationChanged(val text: String) : DiscountSearchEvent()
    data object LocationCleared : DiscountSearchEvent()

    /** [onSubmit] gets the keyword and, when searching at a typed address, its coordinates. */
    data class SearchSubmitted(val onSubmit: (String, Double?, Double?) -> Unit) : DiscountSearchEvent()
    data object Refreshed : DiscountSearchEvent()
}

/** The discount graph names the search events DiscountsSearchEvent. */
typealias DiscountsSearchEvent = DiscountSearchEvent
