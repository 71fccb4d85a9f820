/*
 * Events from the discount categories screen; every event but ViewStartEvent carries a callback
 * the view model invokes to navigate, and the click event also supplies its category id.
 */
package com.jalrazo.calif.discount.ui.categories

sealed class DiscountCategoriesEvent {
    data object ViewStartEvent : DiscountCategoriesEvent()
    data class BackEvent(val onBack: () -> Unit) : DiscountCategoriesEvent()
    data class SearchEvent(val onDiscountSearch: () -> Unit) : DiscountCategoriesEvent()
    data class CategoryClickEvent(
        val categoryId: String,
        val categoryName: String,
        val onDiscountOffersByCategory: (categoryId: String) -> Unit
    ) : DiscountCategoriesEvent()
}
