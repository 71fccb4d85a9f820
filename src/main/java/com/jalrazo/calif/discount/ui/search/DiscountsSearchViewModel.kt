/*
 * Keeps the discount search screen's state as flows: keyword, location text, resolved address and
 * address suggestions. The UI sends each DiscountSearchEvent to onEvent, which updates these
 * flows, tracks analytics or resolves the location text into an Address through the location and
 * address lookups. On submit, the keyword and the current-location flag are saved as DiscountTags
 * before the screen's navigation callback runs. Every emission of the base class's boolValue flow
 * re-reads the device location and overwrites the location text and address.
 */
package com.jalrazo.calif.discount.ui.search

import android.location.Address
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.AddressFormatter
import unnamed.AddressLocator
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.DiscountTags
import unnamed.DiscountTagsRepository
import unnamed.ExceptionHandlerFactory
import unnamed.GetAddressUseCase
import unnamed.GetLocationUseCase
import unnamed.Logger
import unnamed.PageTrackingKey
import unnamed.ScreenInfo

@HiltViewModel
class DiscountsSearchViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val getLocationUseCase: GetLocationUseCase,
    private val getAddressUseCase: GetAddressUseCase,
    private val getAddressesUseCase: AddressLocator,
    private val saveDiscountTagsToLocalUseCase: DiscountTagsRepository
) : BaseViewModel(
    screenInfo = ScreenInfo(channel = "discounts", page = "search")
) {
    private val searchText = MutableStateFlow("")
    /**
     * Null means the location text has no resolved address, which blocks submission whenever
     * location text is present.
     */
    private val selectedAddress = MutableStateFlow<Address?>(null)

    private val tagInput = MutableStateFlow("")

    private val suggestions = MutableStateFlow(emptyList<String>())

    /**
     * True means the search uses the device location. updateCurrentLocation sets it from whether
     * an address was found, and clearing the location sets it to false.
     */
    private var locationEnabled = true

    val keywordFlow: StateFlow<String>
        get() = tagInput

    val selectedAddressFlow: StateFlow<Address?>
        get() = selectedAddress

    val locationTextFlow: StateFlow<String>
        get() = searchText

    val suggestionsFlow: StateFlow<List<String>>
        get() = suggestions

    init {
        observeLocationFlow()
    }

    fun observeLocationFlow() {
        viewModelScope.launch(ExceptionHandlerFactory.create("<init>", this)) {
            // collectLatest cancels an unfinished location lookup when boolValue emits again.
            boolValue.collectLatest {
                updateCurrentLocation()
            }
        }
    }

    /**
     * The save is awaited before onNavigate, so navigation happens only after the tags are stored.
     * If saving throws, onNavigate is never called.
     */
    private fun saveTagsAndNavigate(
        tags: DiscountTags,
        onNavigate: () -> Unit
    ) {
        viewModelScope.launch(ExceptionHandlerFactory.create("navigateToDiscounts", this)) {
            saveDiscountTagsToLocalUseCase.saveDiscountTags(tags)
            onNavigate()
        }
    }

    fun onEvent(event: DiscountSearchEvent) {
        when (event) {
            is DiscountSearchEvent.ScreenStarted -> {
                analyticsHelper.trackViewEventObject(
                    PageTrackingKey(
                        channel = "discounts",
                        page = "search"
                    )
                )
            }
            is DiscountSearchEvent.KeywordChanged -> {
                updateLocationWithBestMatch()
                viewModelScope.launch {
                    tagInput.emit(event.text)
                }
            }
            is DiscountSearchEvent.BackClicked -> {
                updateLocationWithBestMatch()
                event.onBack()
            }
            is DiscountSearchEvent.SettingsClicked -> {
                updateLocationWithBestMatch()
                analyticsHelper.trackEventObject(ClickEvent("discounts", "search", "go to app settings"))
                event.onOpenSettings()
            }
            is DiscountSearchEvent.LocationChanged -> {
                viewModelScope.launch {
                    updateAddressSuggestions()
                    searchText.emit(event.text)
                }
            }
            is DiscountSearchEvent.LocationCleared -> {
                viewModelScope.launch {
                    searchText.emit("")
                    // After a clear, submission treats the search as not using the device
                    // location.
                    setLocationEnabled(false)
                }
            }
            is DiscountSearchEvent.SearchSubmitted -> {
                updateLocationWithBestMatch()
                // 키워드가 있어야 하고, 위치가 입력된 경우에는 선택된 주소가 있어야 한다
                if(tagInput.value.isNotEmpty() &&
                  (searchText.value.isEmpty() || selectedAddress.value != null)) {
                    // Coordinates are passed only when locationEnabled is false, so a search on
                    // the device location sends the keyword with two nulls.
                    saveTagsAndNavigate(DiscountTags(
                        keyword = tagInput.value,
                        isCurrentLocation = locationEnabled
                    )) {
                        // 현재 위치로 검색하면 좌표를 넘기지 않는다
                        event.onSubmit(tagInput.value,
                            selectedAddress.value?.latitude
                                .takeIf { !locationEnabled },
                            selectedAddress.value?.longitude
                                .takeIf { !locationEnabled })
                    }
                }
            }
            is DiscountSearchEvent.Refreshed -> {
                updateLocationWithBestMatch()
            }
        }
    }

    fun setLocationEnabled(value: Boolean) {
        locationEnabled = value
    }

    /**
     * With fewer than four characters, any previous address and suggestions are dropped, so a
     * stale match does not survive a shortened query.
     */
    fun updateAddressSuggestions() {
        viewModelScope.launch(ExceptionHandlerFactory.create("updateAddressSuggestions")) {
            // 네 글자 미만이면 주소를 검색하지 않는다
            if(searchText.value.length < 4) {
                selectedAddress.emit(null)
                suggestions.emit(emptyList())
                return@launch
            }
            val list = getAddressesUseCase.fetchAddresses(searchText.value)
            // associateBy keys each address by its formatted text. When two addresses format the
            // same, the later one replaces the earlier one.
            val possibleMatches = list.associateBy {
                AddressFormatter.format(it)
            }
            // A match counts as exact when the trimmed input equals the formatted text or the
            // postal code, ignoring case.
            val exactMatches = possibleMatches.filter { (key, value)  ->
                val input = searchText.value.trim()
                input.equals(key, true) || input.equals(value.postalCode, true)
            }

            // The first candidate becomes the selected address even when nothing matches exactly.
            selectedAddress.emit(possibleMatches.values.firstOrNull())

            val value = searchText.value

            suggestions.emit(
                if (exactMatches.isNotEmpty()) {
                    Logger.log("value=${value}, exact matches.size=${exactMatches.size}")
                    emptyList()
                } else {
                    Logger.log("value=${value}, possible matches.size=${possibleMatches.size}")
                    possibleMatches.keys.toList()
                }
            )
        }
    }

    suspend fun updateCurrentLocation() {
        tryAction {
            // The address is looked up only when a location is found, so a missing location yields
            // null.
            val address = getLocationUseCase.execute()?.run {
                getAddressUseCase.execute(this)
            }

            // A found address fills the text as "locality, adminArea". A null address clears the
            // text, clears the selection and turns current-location mode off.
            searchText.emit(address?.run { "$locality, $adminArea" } ?: "")
            selectedAddress.emit(address)
            setLocationEnabled(address != null)
        }
    }

    fun updateLocationWithBestMatch() {
        viewModelScope.launch(ExceptionHandlerFactory.create("updateLocationWithBestMatch")) {
            // Empty location text falls back to the device location instead of an address search.
            if(searchText.value.isEmpty()) {
                updateCurrentLocation()
                return@launch
            }

            val address = getAddressesUseCase.fetchAddresses(searchText.value)
                .firstOrNull()

            selectedAddress.emit(address)
            // The text becomes the formatted best match, except when the user typed exactly that
            // match's postal code. With no match the typed text stays and the selection becomes
            // null.
            searchText.emit(address
                ?.takeIf { searchText.value != it.postalCode }
                ?.let { AddressFormatter.format(it) }
                ?: searchText.value
            )
        }
    }
}
