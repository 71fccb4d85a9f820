/*
 * Drives the discount offers results screen: it turns screen events into search criteria, loads
 * offers for them, filters the loaded offers and exposes everything as state flows. Filter toggles
 * live in separate flows. They only become criteria when a start, category, sort or apply event
 * builds a new request and emits it to _searchCriteria. Collectors started at construction react
 * to that flow, reloading offers with collectLatest and refiltering the last result, so one
 * emission of criteria refreshes the screen. The last criteria and analytics tags are also kept in
 * SavedStateHandle so they come back with saved instance state.
 */
package com.jalrazo.calif.discount.ui.offers

import android.app.Application
import android.location.Address
import android.location.Location
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AddressUseCase
import unnamed.AemInfosLoader
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.ClubItemsLoader
import unnamed.ExceptionHandlerFactory as CoroutineNameProvider
import unnamed.DebugClubSettings
import unnamed.CategoryInfo as DiscountCategory
import unnamed.DiscountChannel
import unnamed.DiscountOfferFilter
import unnamed.DiscountSearchCriteria as DiscountOfferRequest
import unnamed.DiscountTagsDto
import unnamed.DiscountTagsRepository
import unnamed.DiscoveryQueryBuilder
import unnamed.DiscountOfferSearch as GetDiscountOffersUseCase
import unnamed.LocationUseCase
import unnamed.Logger
import unnamed.OfferType
import unnamed.DiscountOffersSearchResult as ResultWrapper
import unnamed.ScreenInfo
import unnamed.SearchRequiredUseCase
import unnamed.R
import unnamed.PageTrackingKey as TrackingViewEvent
import unnamed.BaseViewModelEvent as ViewModelEvent
import unnamed.WebViewRequest

@HiltViewModel
class DiscountOffersViewModel @Inject constructor(
    private val getAemContentUseCase: AemInfosLoader,
    private val getOffersUseCase: GetDiscountOffersUseCase,
    private val analyticsHelper: AnalyticsHelper,
    private val tagsMapper: DiscoveryQueryBuilder,
    private val accountManagerHelper: AccountManagerHelper,
    private val filterDiscountOffersUseCase: DiscountOfferFilter,
    private val getIsDiscountSearchRequiredUseCase: SearchRequiredUseCase,
    private val getLocationUseCase: LocationUseCase,
    private val getAddressUseCase: AddressUseCase,
    private val savedStateHandle: SavedStateHandle,
    private val getDiscountCategoriesUseCase: ClubItemsLoader,
    private val application: Application,
    private val getGenericValueUseCase: DebugClubSettings,
    private val getDiscountTagsFromLocalUseCase: DiscountTagsRepository,
    private val saveDiscountTagsToLocalUseCase: DiscountTagsRepository
) : BaseViewModel(ScreenInfo("discounts", "results")) {

    /**
     * Raw offers from the last completed search. _filteredResult holds the same offers after
     * filterDiscountOffers is applied with the current criteria, and the collectors keep the two
     * in step.
     */
    private val _offersResult = MutableStateFlow<ResultWrapper?>(null)
    private val _filteredResult = MutableStateFlow<ResultWrapper?>(null)
    /**
     * The active search. Every emission triggers both a reload and a refilter through the
     * collectors in startCollectors.
     */
    private val _searchCriteria = MutableStateFlow<DiscountOfferRequest?>(null)
    private val _address = MutableStateFlow<Address?>(null)

    /**
     * Filter toggle values as shown in the filter sheet. applyFilters folds them into criteria and
     * setFilterCriteria loads them back from criteria. The radius is in miles and starts at 20,
     * which is one of the searchRadiiList entries.
     */
    private val _searchRadius = MutableStateFlow(20f)
    private val _newOffersOnly = MutableStateFlow(false)
    private val _expiredOffersOnly = MutableStateFlow(false)
    private val _searchByOnline = MutableStateFlow(false)
    private val _searchByInStore = MutableStateFlow(false)
    private val _searchByAaaBranch = MutableStateFlow(false)
    private val _searchByPhone = MutableStateFlow(false)
    /**
     * Number of chosen offer and redemption types as computed by countActiveFilters; the radius is
     * not counted.
     */
    private val _appliedFilterCount = MutableStateFlow(0)
    /**
     * Seeded from the restored criteria so the geocode choice survives recreation; false when
     * nothing was saved.
     */
    private val _usersGeocode = MutableStateFlow(searchCriteriaInternal?.isUsersGeocode ?: false)

    private val _isLoading = MutableStateFlow(false)
    private val _categories = MutableStateFlow<List<DiscountCategory>>(emptyList())
    private val _selectedCategory = MutableStateFlow<String?>(null)
    private val _resultFlow = MutableStateFlow<Any?>(null)
    /**
     * Radius choices in miles; the default 20f used here and in ViewStartEvent is one of them.
     */
    val searchRadiiList: List<Float> = listOf(5f, 10f, 15f, 20f, 25f, 50f, 75f, 100f, 125f, 150f, 175f, 200f, 225f, 250f)

    // Name of the bottom sheet that should be shown
    private val _bottomSheet = MutableStateFlow<String?>(null)
    /**
     * Set to "bottom_sheet_filter" or "bottom_sheet_sort" by the view events just before
     * ShowVisible is sent.
     */
    val bottomSheet: StateFlow<String?> = _bottomSheet.asStateFlow()

    init {
        // Runs at construction so criteria emitted by the first screen event are already observed.
        startCollectors()
    }

    val offersResult: StateFlow<ResultWrapper?> get() = _offersResult
    val filteredResult: StateFlow<ResultWrapper?> get() = _filteredResult
    val searchCriteria: StateFlow<DiscountOfferRequest?> get() = _searchCriteria
    val address: StateFlow<Address?> get() = _address
    val searchRadius: StateFlow<Float> get() = _searchRadius
    val newOffersOnly: StateFlow<Boolean> get() = _newOffersOnly
    val expiredOffersOnly: StateFlow<Boolean> get() = _expiredOffersOnly
    val searchByOnline: StateFlow<Boolean> get() = _searchByOnline
    val searchByInStore: StateFlow<Boolean> get() = _searchByInStore
    val searchByAaaBranch: StateFlow<Boolean> get() = _searchByAaaBranch
    val searchByPhone: StateFlow<Boolean> get() = _searchByPhone
    val appliedFilterCount: StateFlow<Int> get() = _appliedFilterCount
    private val usersGeocode: StateFlow<Boolean> get() = _usersGeocode
    val isLoading: StateFlow<Boolean> get() = _isLoading
    val categories: StateFlow<List<DiscountCategory>> get() = _categories
    val selectedCategory: StateFlow<String?> get() = _selectedCategory
    val resultFlow: StateFlow<Any?> get() = _resultFlow

    /**
     * Analytics tags read and written through SavedStateHandle under SAVED_STATE_TAGS; null until
     * ViewStartEvent loads them from local storage.
     */
    private var savedTags: DiscountTagsDto?
        get() = savedStateHandle[SAVED_STATE_TAGS]
        set(value) {
            savedStateHandle[SAVED_STATE_TAGS] = value
        }

    /**
     * Criteria built by ViewStartEvent, kept in SavedStateHandle. loadResults and applyFilters
     * start from it, and the offer details callback reads its coordinates and radius.
     */
    var searchCriteriaInternal: DiscountOfferRequest?
        get() = savedStateHandle[SAVED_STATE_SEARCH_CRITERIA]
        set(value) {
            savedStateHandle[SAVED_STATE_SEARCH_CRITERIA] = value
        }

    /**
     * Reverse-geocodes the device location or the criteria's coordinates, passing both to
     * getAddress. A lookup happens only when the location is present or both coordinates are. For
     * example, with location null, latitude 34.0 and longitude null, no call is made and null is
     * returned. The call runs inside tryAction, so the result stays null unless getAddress
     * completes.
     */
    suspend fun findAddress(location: Location?, searchCriteria: DiscountOfferRequest?): Address? {

        var address: Address? = null

        if (location != null || (
                searchCriteria?.latitude != null && searchCriteria.longitude != null
                )
        ) {
            tryAction {
                address = getAddressUseCase.getAddress(location, searchCriteria)
            }
        }

        return address
    }

    /**
     * Builds readable labels for the analytics tags from the toggle flows in a fixed order, always
     * ending with the distance. Example: new offers and online on with radius 12.7 gives ["new",
     * the Online label, "distance 12 miles"], since toInt drops the fraction.
     */
    fun getActiveFilterLabels(): List<String> {
        val list = mutableListOf<String>()
        if (newOffersOnly.value)        list.add("new")
        if (expiredOffersOnly.value)    list.add("expiring soon")
        if (searchByInStore.value)      list.add(DiscountChannel.InStore.label)
        if (searchByOnline.value)       list.add(DiscountChannel.Online.label)
        if (searchByAaaBranch.value)    list.add(DiscountChannel.Branch.label)
        if (searchByPhone.value)        list.add(DiscountChannel.Phone.label)
        list.add("distance ${searchRadius.value.toInt()} miles")
        return list
    }

    fun getResultsTitle(): String {
        // A null or empty saved keyword means the screen was reached by category. The returned
        // string also serves as the analytics page name.
        return if (savedTags?.keyword.isNullOrEmpty()) "category results" else "search results"
    }

    fun startCollectors() {

        viewModelScope.launch(CoroutineNameProvider.create("initViewModel", this)) {
            // Categories are loaded once; ViewStartEvent looks up category names in this list.
            _categories.emit(getDiscountCategoriesUseCase.loadSortedClubs())
        }

        viewModelScope.launch {
            // Reloads whenever any of the three combined flows emits. collectLatest cancels a load
            // still running when a newer value arrives, so only the latest search publishes. Null
            // criteria, as before the first event, loads nothing.
            combine(
                boolValue,
                usersGeocode,
                searchCriteria
            ) { _, _, criteria -> criteria }
                .collectLatest { criteria ->
                    if (criteria != null) {
                        loadOffers(criteria)
                    }
                }
        }

        viewModelScope.launch {
            // Refilters each new raw result with the criteria current at that moment.
            offersResult.collectLatest { result ->
                emitFilteredResults(result, searchCriteria.value)
            }
        }

        viewModelScope.launch(CoroutineNameProvider.create("<init>", this)) {
            // Refilters the existing raw result as soon as criteria change, so sort and filter
            // changes show before the reload finishes.
            searchCriteria.collectLatest { criteria ->
                emitFilteredResults(offersResult.value, criteria)
            }
        }
    }

    /**
     * Searches first, then publishes criteria, filter count and result in that order, so the
     * result collector filters with the criteria just published. If the search throws, none of
     * these emits run. Keyword searches clear the address. Other searches look up the device
     * location and pass it to findAddress, which can fall back to the criteria coordinates.
     */
    suspend fun loadOffers(criteria: DiscountOfferRequest) {
        tryAction {
            val result = getOffersUseCase.searchOffers(criteria)

            _searchCriteria.emit(criteria)

            _appliedFilterCount.emit(countActiveFilters(criteria))

            _offersResult.emit(result)

            if (!criteria.keyword.isNullOrEmpty()) {
                _address.emit(null)
            } else {
                tryAction {
                    _address.emit(findAddress(getLocationUseCase.getLocation(), criteria))
                }
            }
        }
    }

    /**
     * Without refresh it only republishes the saved criteria and relies on the combine collector
     * to load. With refresh it loads directly. It does nothing when no criteria have been saved.
     */
    fun loadResults(isRefresh: Boolean = false) {
        viewModelScope.launch(CoroutineNameProvider.create("<init>", this)) {
            tryAction {
                val criteria = searchCriteriaInternal ?: return@tryAction
                if (isRefresh) {
                    loadOffers(criteria)
                } else {
                    _searchCriteria.emit(criteria)
                }
            }
        }
    }

    /**
     * The tags are saved before onNavigate runs, so navigation only starts after the save returns.
     */
    private fun launchNavigation(tags: DiscountTagsDto, onNavigate: () -> Unit) {
        viewModelScope.launch(CoroutineNameProvider.create("navigateToDiscounts", this)) {
            saveDiscountTagsToLocalUseCase.saveDiscountTags(tags)
            onNavigate()
        }
    }

    fun onEvent(event: DiscountOffersEvent) {
        when (event) {
            is DiscountOffersEvent.BackEvent -> {
                event.onBack()
            }

            is DiscountOffersEvent.ViewStartEvent -> {
                // Reloads tags from local storage and refreshes their filter labels and category
                // name. The name comes from the loaded categories, so it is null if they have not
                // arrived yet.
                savedTags = getDiscountTagsFromLocalUseCase.findDiscountTags()
                savedTags?.filters = getActiveFilterLabels()
                savedTags?.categoryName = categories.value.find { it.id == event.categoryId }?.name

                viewModelScope.launch {
                    _selectedCategory.emit(event.categoryId)

                    val username = accountManagerHelper.currentUser?.clubCode.orEmpty()
                    // Keeps the radius, sort and filter types of the current criteria, and takes
                    // the coordinates, keyword and partner from the event. The club code is empty
                    // when there is no user. isUsersGeocode is true only when both coordinates are
                    // null, and the keyword falls back to the saved tags.
                    searchCriteriaInternal = DiscountOfferRequest(
                        clubCode = username,
                        isUsersGeocode = event.searchLatitude == null && event.searchLongitude == null,
                        latitude = event.searchLatitude,
                        longitude = event.searchLongitude,
                        radiusInMiles = searchCriteria.value?.radiusInMiles ?: 20f,
                        categoryIds = selectedCategory.value?.let { listOf(it) },
                        keyword = event.keyword ?: savedTags?.keyword,
                        sortBy = searchCriteria.value?.sortBy ?: DiscountOfferRequest.DEFAULT_SORT_ORDER,
                        partnerId = event.partnerId,
                        redemptionTypes = searchCriteria.value?.redemptionTypes ?: emptyList(),
                        offerTypes = searchCriteria.value?.offerTypes ?: emptyList(),
                        allPages = true
                    )
                    // Publishes the criteria without loading directly; the combine collector
                    // performs the search.
                    loadResults()
                }
            }

            is DiscountOffersEvent.CategorySelectEvent -> {
                savedTags?.categoryName = event.category?.name

                viewModelScope.launch {
                    _selectedCategory.emit(event.category?.id)
                    // Rebuilds criteria from the current toggles plus the new category, which
                    // triggers a reload.
                    applyFilters()
                }
            }

            is DiscountOffersEvent.OfferRequestEvent -> {
                // Offers without a url are ignored. Otherwise the tags are copied with the offer
                // details and saved, and then the callback runs.
                if (event.discountOffer.url != null) {
                    val tags = savedTags ?: DiscountTagsDto()
                    launchNavigation(
                        tags.copy(
                            partnerId = event.discountOffer.partnerId,
                            partnerName = event.discountOffer.partnerName,
                            offerName = event.discountOffer.title,
                            offerId = event.discountOffer.offerId,
                            flow = getResultsTitle()
                        )
                    ) {
                        event.onDiscountOfferDetails(
                            event.discountOffer.offerId,
                            searchCriteriaInternal?.latitude,
                            searchCriteriaInternal?.longitude,
                            searchCriteriaInternal?.radiusInMiles
                        )
                    }
                }
            }

            is DiscountOffersEvent.FeaturedOfferRequestEvent -> {
                // Tracks the click with a cta built from the lowercased card title, then opens the
                // card in a web view. The card's buttonText serves as the url, or an empty string
                // when it is null.
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "discounts",
                        page = getResultsTitle(),
                        cta = "discount card click_featured discount_${event.cardInfo.title.lowercase()}",
                        customData = savedTags?.let { tagsMapper.offerParams(it) }
                    )
                )

                event.onWebView(
                    WebViewRequest(
                        title = event.cardInfo.title,
                        url = event.cardInfo.buttonText ?: "",
                        clubCode = accountManagerHelper.currentUser?.clubCode,
                        isDisplayBlueHeaderBar = false
                    )
                )
            }

            is DiscountOffersEvent.ViewFilterEvent -> {
                // The filter icon click is only tracked once tags are loaded.
                savedTags?.let { tags ->
                    analyticsHelper.trackEventObject(
                        ClickEvent(
                            channel = "discounts",
                            page = getResultsTitle(),
                            cta = "filter icon click",
                            customData = tagsMapper.categoryParams(tags)
                        )
                    )
                }

                viewModelScope.launch {
                    // Loads the toggles from the current criteria, or from a blank request when
                    // none exist yet, before the sheet is shown.
                    _bottomSheet.emit("bottom_sheet_filter")

                    setFilterCriteria(
                        searchCriteria.value
                            ?: DiscountOfferRequest(
                                clubCode = accountManagerHelper.currentUser?.clubCode.orEmpty(),
                                isUsersGeocode = usersGeocode.value,
                                allPages = true
                            )
                    )
                    handleUiEvent(ViewModelEvent.ShowVisible)
                }
            }

            is DiscountOffersEvent.ViewSortEvent -> {
                // Unlike the filter click, this is tracked even without tags, with null custom
                // data.
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "discounts",
                        page = getResultsTitle(),
                        cta = "sort icon click",
                        customData = savedTags?.let { tagsMapper.categoryParams(it) }
                    )
                )

                viewModelScope.launch {
                    _bottomSheet.emit("bottom_sheet_sort")
                    handleUiEvent(ViewModelEvent.ShowVisible)
                }
            }

            is DiscountOffersEvent.UpdateSearchRadiusEvent -> {
                // Toggle updates only change what the filter sheet shows; nothing is searched
                // until ApplyFilterEvent.
                viewModelScope.launch {
                    Logger.debug("searchRadius=$searchRadius")
                    _searchRadius.emit(event.searchRadius)
                }
            }

            is DiscountOffersEvent.UpdateSearchNewOffersEvent -> {
                viewModelScope.launch {
                    _newOffersOnly.emit(event.onlyNewOffers)
                }
            }

            is DiscountOffersEvent.UpdateSearchExpiredOffersEvent -> {
                viewModelScope.launch {
                    _expiredOffersOnly.emit(event.onlyExpiredOffers)
                }
            }

            is DiscountOffersEvent.UpdateSearchOnline -> {
                viewModelScope.launch {
                    _searchByOnline.emit(event.isOnline)
                }
            }

            is DiscountOffersEvent.UpdateSearchInStore -> {
                viewModelScope.launch {
                    _searchByInStore.emit(event.isInStore)
                }
            }

            is DiscountOffersEvent.UpdateSearchAaaBranch -> {
                viewModelScope.launch {
                    _searchByAaaBranch.emit(event.isAaaBranch)
                }
            }

            is DiscountOffersEvent.UpdateSearchByPhone -> {
                viewModelScope.launch {
                    _searchByPhone.emit(event.isPhone)
                }
            }

            is DiscountOffersEvent.ApplyFilterEvent -> {
                // Labels are refreshed before tracking so the analytics carry the choices being
                // applied.
                savedTags?.filters = getActiveFilterLabels()

                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "discounts",
                        page = getResultsTitle(),
                        cta = "filter applied click",
                        customData = savedTags?.let { tagsMapper.searchParams(it) }
                    )
                )

                savedTags?.let { tags ->
                    analyticsHelper.trackViewEventObject(
                        TrackingViewEvent(
                            channel = "discounts",
                            page = getResultsTitle(),
                            attributes = tagsMapper.searchParams(tags).mapValues { it.value.toString() }
                        )
                    )
                }

                applyFilters()
                handleUiEvent(ViewModelEvent.HideVisible)
            }

            is DiscountOffersEvent.ApplySortEvent -> {
                // The sort is stored on the tags first so both tracking calls report it.
                savedTags?.orderBy = event.sortOrder

                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "discounts",
                        page = getResultsTitle(),
                        cta = "sort applied click",
                        customData = savedTags?.let { tagsMapper.searchParams(it) }
                    )
                )

                analyticsHelper.trackViewEventObject(
                    TrackingViewEvent(
                        channel = "discounts",
                        page = getResultsTitle(),
                        attributes = savedTags?.let { tagsMapper.searchParams(it).mapValues { it.value.toString() } }
                    )
                )

                handleUiEvent(ViewModelEvent.HideVisible)

                viewModelScope.launch {
                    // Copies the criteria with the new sort and emits the copy, which both
                    // refilters the current result and reloads. Nothing happens before the first
                    // criteria exist.
                    val current = searchCriteria.value
                    if (current != null) {
                        val updated = DiscountOfferRequest(current)
                        updated.sortBy = event.sortOrder
                        _searchCriteria.emit(updated)
                    }
                }
            }

            is DiscountOffersEvent.ResetFilterEvent -> {
                // Resets only the toggles, keeping the current sort and geocode choice; the radius
                // and types come from the request's defaults. The search changes only once filters
                // are applied again.
                val username = accountManagerHelper.currentUser?.clubCode.orEmpty()
                val sortBy = searchCriteria.value?.sortBy ?: DiscountOfferRequest.DEFAULT_SORT_ORDER
                setFilterCriteria(
                    DiscountOfferRequest(
                        clubCode = username,
                        isUsersGeocode = usersGeocode.value,
                        sortBy = sortBy,
                        allPages = true
                    )
                )
            }

            is DiscountOffersEvent.SearchEvent -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "discounts",
                        page = getResultsTitle(),
                        cta = "search"
                    )
                )

                event.onDiscountSearch()
            }

            is DiscountOffersEvent.RequestLocationPermissionEvent -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "discounts",
                        page = getResultsTitle(),
                        cta = "go to app settings"
                    )
                )
                event.onRequestLocationPermission()
            }
        }
    }

    fun getBranchName(): String {
        // A configured branch name takes priority; otherwise the default string resource is used.
        return getGenericValueUseCase.getString(GENERIC_VALUE_BRANCH_NAME, null)
            ?: application.getString(R.string.default_branch_name)
    }

    /**
     * Inverse of applyFilters: copies the radius and the offer and redemption types of a request
     * into the toggle flows. Example: offerTypes [New] and redemptionTypes [Phone] turn on only
     * new offers and phone.
     */
    fun setFilterCriteria(searchCriteria: DiscountOfferRequest) {
        viewModelScope.launch {
            _searchRadius.emit(searchCriteria.radiusInMiles)
            _newOffersOnly.emit(searchCriteria.offerTypes.contains(OfferType.New))
            _expiredOffersOnly.emit(searchCriteria.offerTypes.contains(OfferType.ExpiringSoon))
            _searchByOnline.emit(searchCriteria.redemptionTypes.contains(DiscountChannel.Online))
            _searchByInStore.emit(searchCriteria.redemptionTypes.contains(DiscountChannel.InStore))
            _searchByAaaBranch.emit(searchCriteria.redemptionTypes.contains(DiscountChannel.Branch))
            _searchByPhone.emit(searchCriteria.redemptionTypes.contains(DiscountChannel.Phone))
        }
    }

    // Builds new search criteria from the current filter toggles and publishes it
    fun applyFilters() {
        viewModelScope.launch {
            val offerTypes = mutableListOf<OfferType>()
            if (newOffersOnly.value) offerTypes.add(OfferType.New)
            if (expiredOffersOnly.value) offerTypes.add(OfferType.ExpiringSoon)

            val redemptionTypes = mutableListOf<DiscountChannel>()
            if (searchByOnline.value) redemptionTypes.add(DiscountChannel.Online)
            if (searchByInStore.value) redemptionTypes.add(DiscountChannel.InStore)
            if (searchByAaaBranch.value) redemptionTypes.add(DiscountChannel.Branch)
            if (searchByPhone.value) redemptionTypes.add(DiscountChannel.Phone)

            // Starting from a copy of the saved criteria keeps its coordinates, keyword and
            // partner. A blank request is used when nothing is saved.
            val saved = searchCriteriaInternal
            val criteria = if (saved != null) {
                DiscountOfferRequest(saved)
            } else {
                DiscountOfferRequest(
                    clubCode = accountManagerHelper.currentUser?.clubCode.orEmpty(),
                    isUsersGeocode = usersGeocode.value,
                    allPages = true
                )
            }

            // The sort comes from the current criteria, then the last result's sort order, then
            // the default.
            criteria.sortBy = searchCriteria.value?.sortBy
                ?: offersResult.value.let { result ->
                    if (result != null) result.sortOrder else DiscountOfferRequest.DEFAULT_SORT_ORDER
                }
            criteria.radiusInMiles = searchRadius.value
            criteria.offerTypes = offerTypes
            criteria.redemptionTypes = redemptionTypes
            // A null selected category clears the category filter.
            criteria.categoryIds = selectedCategory.value?.let { listOf(it) }

            // Emitting triggers the reload and refilter collectors.
            _searchCriteria.emit(criteria)

            _appliedFilterCount.emit(countActiveFilters(criteria))
        }
    }

    /**
     * Counts the chosen redemption and offer types; the radius and category are not counted.
     * Example: Online, Phone and New gives 3.
     */
    fun countActiveFilters(searchFilter: DiscountOfferRequest): Int =
        searchFilter.redemptionTypes.size + searchFilter.offerTypes.size

    /**
     * With no criteria the result passes through unfiltered; a null result stays null either way.
     */
    suspend fun emitFilteredResults(result: ResultWrapper?, criteria: DiscountOfferRequest?) {
        _filteredResult.emit(
            if (criteria != null) result?.let { filterDiscountOffersUseCase.filterDiscountOffers(it, criteria) } else result
        )
    }

    companion object {
        private const val SAVED_STATE_TAGS = "SAVED_STATE_TAGS"
        private const val SAVED_STATE_SEARCH_CRITERIA = "SAVED_STATE_SEARCH_CRITERIA"
        private const val GENERIC_VALUE_BRANCH_NAME = "GV_AaaBranchName"
    }
}
