/*
 * Loads discount categories for the user's last known location when created and handles the
 * categories screen's events. A coroutine reads the location, builds DiscountTags from its
 * address, stores them in the saved state and emits the fetched categories through tagsFlow. A
 * category click copies the stored tags with the chosen name, logs a click with the mapped
 * parameters, saves the tags and only then invokes the navigation callback. Back and search events
 * call their callbacks directly, search after logging a click.
 */
package com.jalrazo.calif.discount.ui.categories

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.AddressUseCase
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.DiscountOffersFetcher
import unnamed.DiscountTags
import unnamed.DiscountTagsRepository
import unnamed.DiscoveryQueryBuilder
import unnamed.ExceptionHandlerFactory
import unnamed.LocationUseCase
import unnamed.PageTrackingKey
import unnamed.ScreenInfo

@HiltViewModel
class DiscountCategoriesViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val getDiscountCategoriesByLocationUseCase: DiscountOffersFetcher, //fetch discount categories
    private val tagsMapper: DiscoveryQueryBuilder,//mapper for tags
    private val getLocationUseCase: LocationUseCase, //get location
    private val getAddressUseCase: AddressUseCase,
    private val savedStateHandle: SavedStateHandle,
    private val saveDiscountTagsToLocalUseCase: DiscountTagsRepository//use it for saving discount tags
) : BaseViewModel(ScreenInfo(channel = "discounts", page = "categories")) {

    companion object {
        private const val SAVED_STATE_TAGS = "SAVED_STATE_TAGS"
    }

    /**
     * Holds null until loadCategories emits; the element type is whatever fetchDiscountOffers
     * returns.
     */
    private val tagsState = MutableStateFlow<Any?>(null)
    val tagsFlow: StateFlow<Any?>
        get() = tagsState

    /**
     * Backed by SavedStateHandle instead of a field, so every access reads or writes the handle's
     * entry.
     */
    private var tags: DiscountTags?
        get() = savedStateHandle.get<DiscountTags>(SAVED_STATE_TAGS)
        set(value) {
            savedStateHandle.set(SAVED_STATE_TAGS, value)
        }

    init {
        loadCategories()
    }

    private fun loadCategories() {
        viewModelScope.launch(ExceptionHandlerFactory.create("<init>", this)) {
            tryAction {
                // This local shadows the tags property, which is why the assignment below needs
                // the qualified this.
                val tags = DiscountTags()
                val lastLocations = getLocationUseCase.getLocation()
                // Without a location no address is applied, and the fetch below receives null
                // coordinates.
                lastLocations?.let {
                    tags.applyAddress(getAddressUseCase.getAddress(it))
                }
                // Stored before the fetch runs, so the saved tags do not depend on the fetch
                // result.
                this@DiscountCategoriesViewModel.tags = tags
                tagsState.emit(
                    getDiscountCategoriesByLocationUseCase.fetchDiscountOffers(
                        lastLocations?.latitude,
                        lastLocations?.longitude
                    )
                )
            }
        }
    }

    private fun saveTagsAndNavigate(tags: DiscountTags, onNavigate: () -> Unit) {
        viewModelScope.launch(ExceptionHandlerFactory.create("navigateToDiscounts", this)) {
            // Navigation waits for this save to return; if the save throws, onNavigate is never
            // called.
            saveDiscountTagsToLocalUseCase.saveDiscountTags(tags)
            onNavigate()
        }
    }

    fun processEvent(event: DiscountCategoriesEvent) {
        when (event) {
            is DiscountCategoriesEvent.ViewStartEvent -> analyticsHelper.trackViewEventObject(PageTrackingKey(channel = "discounts", page = "categories"))
            is DiscountCategoriesEvent.BackEvent -> event.onBack()
            is DiscountCategoriesEvent.SearchEvent -> {
                analyticsHelper.trackEventObject(ClickEvent(channel = "discounts", page = "categories", cta = "search"))
                event.onDiscountSearch()
            }
            is DiscountCategoriesEvent.CategoryClickEvent -> {
                // Tags are null until loadCategories reaches its assignment, so an early click
                // uses empty tags carrying only the category name.
                val currentTags = tags ?: DiscountTags()
                val newTags = currentTags.copy(categoryName = event.categoryName)
                // Example: categoryName "Gift Cards" gives cta "category tile click_gift cards".
                val eventName = "category tile click_${event.categoryName.lowercase()}"
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "discounts",
                        page = "categories",
                        cta = eventName,
                        customData = tagsMapper.categoryOnlyParams(newTags)
                    )
                )
                saveTagsAndNavigate(newTags) { event.onDiscountOffersByCategory(event.categoryId) }
            }
        }
    }
}
