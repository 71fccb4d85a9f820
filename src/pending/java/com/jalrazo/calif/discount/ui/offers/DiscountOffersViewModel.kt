/*
 * Handles category selection and featured category cards for the offers screen. Selecting a
 * category tracks the click, publishes the category id and rebuilds the search results from the
 * offers already held in shared state. The featured lookup loads featured content and publishes
 * one matching card, or null, to a second flow read through getKeywordFlow. Both flows are shared
 * flows without replay, so only collectors active at emission time receive a value.
 */
package com.jalrazo.calif.discount.ui.offers

import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import unnamed.AemInfosLoader
import unnamed.AnalyticsTracker
import unnamed.CardModel
import unnamed.ClickEvent
import unnamed.DiscountCategory
import unnamed.Result2

class DiscountOffersViewModel (val analytics: AnalyticsTracker) : CommonActionViewModel() {
    private val aemContentLoader = AemInfosLoader()
    private val categoryFlowState = MutableSharedFlow<String?>()
    private val keywordFlowState = MutableSharedFlow<CardModel?>()

    private val currentPage: String get() = state.currentPage

    fun publishFilters() {
        state.apply {
            // Missing search coordinates fall back to 0.0 for the distance location. Without
            // loaded offers, the results become null.
            val searchResult = allOfferItems?.toDiscountOffersSearchResult(currentLocation = Location(searchLatitude ?: 0.0, searchLongitude ?: 0.0))
            searchResultsState.value = searchResult
            isReloadingDataState.value = false
        }
    }

    class CategorySelectHandler(private val event: DiscountOffersEvent.CategorySelectEvent, private val model: DiscountOffersViewModel){
        suspend fun CoroutineScope.invoke() {
                event.category?.let { category ->
                    model.analytics.trackEventObject(ClickEvent("discounts", model.currentPage, "${category.name.lowercase(Locale.ROOT)} category click"))
                }
                model.categoryFlowState.emit(event.category?.id)
                model.publishFilters()
        }
    }

    fun getCategoryFlow() = categoryFlowState
    internal fun getKeywordFlow() = keywordFlowState

    // Emits the featured card of the first section whose label matches the category, or null.
    inner class CategoryFeaturedLookup(private val category: DiscountCategory) {
        suspend fun invoke() {
            val headerData = aemContentLoader.getFeaturedCategoriesinfo("CategoryFeaturedDiscountsURL", null)
            val sections = if (headerData is Result2.Success) headerData.data else null
            // A failed load, a missing section and no matching label all end as a null emission.
            val featured = sections?.get("sectionOne")?.find {
                it.label.equals(category.name, ignoreCase = true)
            }
            keywordFlowState.emit(featured)
        }
    }

}
