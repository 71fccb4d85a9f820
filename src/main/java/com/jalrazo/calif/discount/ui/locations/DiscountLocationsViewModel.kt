/*
 * Drives a map screen of discount locations, showing either partner offer locations or branch
 * points of interest depending on a flag kept in the SavedStateHandle. UI events enter through
 * onEvent. A view start stores its inputs in the saved state and calls refreshLocations, which
 * resolves address tags, tracks a page view and searches a fixed 5-mile radius. A map move
 * searches a radius derived from the screen width and zoom. loadLocations runs the location fetch
 * and an offer search in parallel and publishes both through private MutableStateFlows that the
 * screen reads as StateFlows, while click events log analytics and answer through callbacks
 * carried on the event.
 */
package com.jalrazo.calif.discount.ui.locations

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.pow
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AddressUseCase
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.DebugClubSettings
import unnamed.DetailedLocation
import unnamed.DiscountChannel
import unnamed.DiscountOffer
import unnamed.DiscountOfferLocationInteractor
import unnamed.DiscountOfferSearch as DiscountOffersInteractor
import unnamed.DiscountSearchCriteria
import unnamed.DiscountTags
import unnamed.DiscountTagsRepository
import unnamed.DiscoveryQueryBuilder
import unnamed.DisplayInfo
import unnamed.ExceptionHandlerFactory
import unnamed.GeoMathUtils
import unnamed.LocationResolver
import unnamed.LocationUseCase
import unnamed.Logger
import unnamed.PageTrackingKey as PageViewEvent
import unnamed.PoiRepository
import unnamed.ScreenInfo
import unnamed.StringResources
import unnamed.WebViewRequest

/**
 * The ScreenInfo pair given to BaseViewModel, channel "discounts" and page "map", is the same pair
 * used by every click and page-view event built below.
 */
@HiltViewModel
class DiscountLocationsViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val tagsMapper: DiscoveryQueryBuilder,
    private val getDiscountLocationsUseCase: DiscountOfferLocationInteractor,
    private val getDiscountOfferDetailsUseCase: DiscountOffersInteractor,
    private val accountManagerHelper: AccountManagerHelper,
    private val getLocationUseCase: LocationUseCase,
    private val getAddressUseCase: AddressUseCase,
    private val getLatLongUseCase: LocationResolver,
    private val getAaaBranchesUseCase: PoiRepository,
    private val savedStateHandle: SavedStateHandle,
    private val application: Application,
    private val getGenericValueUseCase: DebugClubSettings,
    private val getDiscountTagsFromLocalUseCase: DiscountTagsRepository
) : BaseViewModel(
    screenInfo = ScreenInfo(
        channel = "discounts",
        page = "map"
    )
) {

    /**
     * Label for the current location: null in partner mode, otherwise a branch name set in
     * refreshLocations.
     */
    private val currentLocation = MutableStateFlow<String?>(null)
    /**
     * Camera center until refreshLocations or a map move emits a new target.
     */
    private val cameraTarget = MutableStateFlow(LatLng(39.8283, -98.5795))
    /**
     * Highlighted location; cleared when a map move leaves it out of bounds or when the partner id
     * or mode changes on view start.
     */
    private val selectedLocation = MutableStateFlow<DetailedLocation?>(null)
    /**
     * Last published result list; loadLocations replaces it only when the new result has an id
     * this list does not already hold.
     */
    private val locations = MutableStateFlow<List<DetailedLocation>>(emptyList())

    /**
     * First offer from the latest offer search; the website and call actions read their URL and
     * phone number from it.
     */
    private val selectedDetails = MutableStateFlow<DiscountOffer?>(null)
    /**
     * True when the device location was available at the last refresh.
     */
    private val hasLocation = MutableStateFlow(false)
    /**
     * 10f + 1 evaluates to 11f, the same value refreshLocations resets to.
     */
    private val zoomLevel = MutableStateFlow(10f + 1)

    /**
     * Each flow is exposed read-only, so emissions only come from this class.
     */
    fun getCurrentLocationState(): StateFlow<String?> = currentLocation
    fun getCameraTargetState(): StateFlow<LatLng> = cameraTarget
    fun getSelectedLocationState(): StateFlow<DetailedLocation?> = selectedLocation
    fun getLocationsState(): StateFlow<List<DetailedLocation>> = locations
    fun getSelectedDetailsState(): StateFlow<DiscountOffer?> = selectedDetails
    fun getHasLocationState(): StateFlow<Boolean> = hasLocation
    fun getZoomLevelState(): StateFlow<Float> = zoomLevel

    /**
     * Map moves and view start trigger loads; the website, call and directions branches first log
     * a ClickEvent with the saved tags, then act.
     */
    fun onEvent(event: DiscountLocationsEvent) {
        when (event) {
            is DiscountLocationsEvent.MapMovedEvent -> {
                viewModelScope.launch {
                    zoomLevel.emit(getZoomLevel(event.cameraPosition))
                    // The event reports whether the selection is still on screen; a visible
                    // selection is kept across the move.
                    if (!event.isSelectedOfferWithinBounds) {
                        selectedLocation.emit(null)
                    }
                    // Radius is at least 5 miles: a computed 2.3 becomes 5, while 12.7 is kept.
                    val criteria = DiscountSearchCriteria(
                        clubCode = accountManagerHelper.getUser()?.clubCode.orEmpty(),
                        allPages = false,
                        latitude = getLatLng(event.cameraPosition).latitude,
                        longitude = getLatLng(event.cameraPosition).longitude,
                        radiusInMiles = max(calculateRadius(application, event.cameraPosition), 5f),
                        partnerId = getSavedPartnerId(),
                        redemptionTypes = listOf(DiscountChannel.InStore, DiscountChannel.Branch),
                    )
                    // The target is set here because loadLocations is called with moveCamera =
                    // false and will neither move the camera nor change the selection.
                    cameraTarget.emit(getLatLng(event.cameraPosition))
                    loadLocations(criteria, moveCamera = false)
                }
            }
            is DiscountLocationsEvent.ViewStartEvent -> {
                // Clearing the list matters because loadLocations skips publishing when every new
                // id is already present, so entries from the other partner or mode could otherwise
                // remain.
                if (getSavedPartnerId() != event.partnerId || isPartnerLocations() != event.isPartnerLocations) {
                    // nuke existing state if changing between branches and partners
                    viewModelScope.launch {
                        selectedLocation.emit(null)
                        locations.emit(emptyList())
                        selectedDetails.emit(null)
                    }
                }
                // Tags must be saved before refreshLocations, which reads them back to resolve an
                // address and build analytics params.
                saveTags(getDiscountTagsFromLocalUseCase.findDiscountTags())
                saveDefaultLatitude(event.latitude)
                saveDefaultLongitude(event.longitude)
                // The nearest location, when given, becomes the search center, while the event's
                // own coordinates are kept separately as the fallback for address resolution.
                saveLatitude(event.nearestLocationLatitude ?: event.latitude)
                saveLongitude(event.nearestLocationLongitude ?: event.longitude)
                savePartnerId(event.partnerId)
                savePartnerLocations(event.isPartnerLocations)
                // refreshLocations reads every value saved above, so these saves must happen
                // first.
                refreshLocations()
            }
            is DiscountLocationsEvent.LocationSelectEvent -> {
                viewModelScope.launch {
                    selectedLocation.emit(event.offerLocation)
                }
            }
            is DiscountLocationsEvent.WebsiteEvent -> {
                // Custom data is null when no tags are saved.
                val tags = getSavedTags()?.let { tagsMapper.offerParams(it) }
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "discounts",
                        page = "map",
                        cta = "website",
                        customData = tags
                    )
                )
                getSelectedDetailsState().value?.let {
                    // Only a non-empty URL opens the web view, in-app since isExternalBrowser is
                    // false; with no offer details nothing opens, though the click is still
                    // tracked.
                    if (it.url?.isNotEmpty() == true) {
                        event.onWebView(
                            WebViewRequest(
                                title = it.title ?: "",
                                url = it.url!!,
                                clubCode = accountManagerHelper.getUser()?.clubCode,
                                membership = accountManagerHelper.getUser()?.customerId,
                                isExternalBrowser = false,
                                isPdf = false,
                                headers = null,
                                isAuthRequired = false
                            )
                        )
                    }
                }
            }
            is DiscountLocationsEvent.CallEvent -> {
                val tags = getSavedTags()?.let { tagsMapper.offerParams(it) }
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "discounts",
                        page = "map",
                        cta = "call",
                        customData = tags
                    )
                )
                getSelectedDetailsState().value?.let {
                    // The callback fires only when both the offer details and a phone number
                    // exist.
                    it.phoneNumber?.let { phoneNumber ->
                        event.onPhoneNumber(phoneNumber)
                    }
                }
            }
            is DiscountLocationsEvent.DirectionsEvent -> {
                val tags = getSavedTags()?.let { tagsMapper.offerParams(it) }
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "discounts",
                        page = "map",
                        cta = "directions",
                        customData = tags
                    )
                )
                // Without a selected location no directions are requested, though the click was
                // already tracked.
                getSelectedLocationState().value?.let { detailedPoi ->
                    viewModelScope.launch(
                        context = ExceptionHandlerFactory.createContext("DiscountLocationsEvent.DirectionsEvent")
                    ) {
                        tryAction {
                            // Coordinates are resolved from the location's latitude, longitude and
                            // full address together.
                            val latLng = getLatLongUseCase.resolveLatLng(
                                lat = detailedPoi.latitude,
                                lng = detailedPoi.longitude,
                                query = detailedPoi.fullAddress
                            )
                            val latitude = latLng?.latitude
                            val longitude = latLng?.longitude
                            // Both coordinates are needed for coordinate directions; if either is
                            // missing, the full address string is passed instead.
                            if (latitude != null && longitude != null) {
                                event.onMapDirections(latitude, longitude)
                            } else {
                                event.onMapDirectionsByAddress(detailedPoi.fullAddress)
                            }
                        }
                    }
                }
            }
            is DiscountLocationsEvent.BackEvent -> {
                event.onBack()
            }
        }
    }

    /**
     * load locations based on criteria
     */
    fun loadLocations(criteria: DiscountSearchCriteria, moveCamera: Boolean) =
        viewModelScope.launch(
            context = ExceptionHandlerFactory.createContext("<init>", this)
        ) {
            // The location fetch and the offer search run concurrently, and awaitAll waits until
            // both finish.
            awaitAll(
                async {
                    // Partner mode uses the offer interactor; branch mode needs non-null criteria
                    // coordinates, or the !! throws inside this coroutine.
                    val locationsList =
                            if (isPartnerLocations()) getDiscountLocationsUseCase.loadSortedLocations(criteria) else getAaaBranchesUseCase.fetchPoisNearby(
                                criteria.latitude!!,
                                criteria.longitude!!,
                                criteria.radiusInMiles.toDouble()
                            )

                    // Entries without coordinates are dropped, then sorted ascending by distance
                    // so the first entry is the nearest.
                    val filteredLocations =
                        locationsList
                            .filter { it.latitude != null && it.longitude != null }
                            .sortedBy { it.distanceInMiles }

                    // select the first location (assuming they're sorted already)
                    if (moveCamera) {
                        // The camera moves to the nearest result; with no results it falls back to
                        // the search center when both coordinates are known, and the selection
                        // becomes the nearest result or null.
                        filteredLocations.firstOrNull().let {
                            if (it?.latitude != null && it.longitude != null) {
                                cameraTarget.emit(LatLng(it.latitude!!, it.longitude!!))
                            } else {
                                if (criteria.latitude != null && criteria.longitude != null) {
                                    cameraTarget.emit(LatLng(criteria.latitude!!, criteria.longitude!!))
                                }
                            }
                            selectedLocation.emit(it)
                        }
                    }

                    // With current ids [1,2,3], a result of [2,3] returns early and the list
                    // stays; [3,4] is published. An empty result always returns early. The return
                    // ends only this async block, so the offer search still completes.
                    if (getLocationsState().value.map { it.id }.containsAll(filteredLocations.map { it.id })) return@async

                    locations.emit(filteredLocations)

                    // Reached only when a new list is published.
                    Logger.log(
                        "locations=${filteredLocations.size}, " +
                                "latitude=${criteria.latitude}, " +
                                "longitude=${criteria.longitude}, " +
                                "radiusInMiles=${criteria.radiusInMiles}"
                    )
                },
                async {
                    // Independent of the location result; selectedDetails becomes null when the
                    // search returns no offers.
                    val result = getDiscountOfferDetailsUseCase.searchOffers(criteria)
                    selectedDetails.emit(result.offers.firstOrNull())
                }
            )

        }

    /**
     * The zoom is passed through unchanged.
     */
    fun getZoomLevel(cameraPosition: CameraPosition): Float = cameraPosition.zoom

    /**
     * refresh saved location details
     * @param skipTracking true if analytics tracking should be skipped
     */
    fun refreshLocations(skipTracking: Boolean = false) {
        viewModelScope.launch(
            context = ExceptionHandlerFactory.createContext("<init>", this)
        ) {
            // The device location may be null, in which case the address comes from the saved tag
            // coordinates.
            val currentLatLng = getLocationUseCase.getLocation()
            // reset user location tag
            getSavedTags()?.let { tags ->
                if (currentLatLng != null || getSavedTagLatitude() != null && getSavedTagLongitude() != null) {
                    tryAction(
                        action = {
                            // resolve address again and add it to discount tags
                            val address =
                                if (currentLatLng != null) {
                                    getAddressUseCase.fromLocation(currentLatLng)
                                } else {
                                    getAddressUseCase.fromLatLng(
                                        latitude = getSavedTagLatitude()!!,
                                        longitude = getSavedTagLongitude()!!
                                    )
                                }
                            tags.applyAddress(address)
                        }
                    )
                }
            }
            // save tags to local state
            saveTags(getSavedTags())
            // Callers pass skipTracking = true to refresh without logging another page view.
            if (!skipTracking) {
                val tags = getSavedTags()?.let { tagsMapper.offerParams(it) }
                // track page view
                analyticsHelper.trackViewEventObject(
                    PageViewEvent(
                        channel = "discounts",
                        page = "map",
                        attributes = tags?.mapValues { it.value.toString() }
                    )
                )
            }

            // Launched as a separate coroutine, without the exception-handler context used for
            // this refresh.
            viewModelScope.launch {
                zoomLevel.emit(10f + 1)
                hasLocation.emit(currentLatLng != null)
                if (isPartnerLocations()) {
                    currentLocation.emit(null)
                } else {
                    // In branch mode the label is the "GV_AaaBranchName" setting, or a string
                    // resource when that setting is absent.
                    val branchName =
                        getGenericValueUseCase.getString("GV_AaaBranchName", null) ?: application.getString(
                            StringResources.CONTACT_DETAILS_DEFAULT_EMERGENCY_NUMBER_TITLE
                        )
                    currentLocation.emit(branchName)
                }
            }

            // Saved coordinates are used only when both are present, otherwise the device
            // location; the radius is fixed at 5 miles and moveCamera = true centers the camera on
            // the nearest result.
            loadLocations(
                DiscountSearchCriteria(
                    clubCode = accountManagerHelper.getUser()?.clubCode.orEmpty(),
                    allPages = false,
                    latitude = if (getSavedLatitude() != null && getSavedLongitude() != null) {
                        getSavedLatitude()
                    } else currentLatLng?.latitude,
                    longitude = if (getSavedLatitude() != null && getSavedLongitude() != null) {
                        getSavedLongitude()
                    } else currentLatLng?.longitude,
                    radiusInMiles = 5f,
                    partnerId = getSavedPartnerId(),
                    redemptionTypes = listOf(DiscountChannel.InStore, DiscountChannel.Branch),
                ),
                moveCamera = true
            )
        }

    }

    /**
     * Example: width 1080 gives 540 pixels; at latitude 0 and zoom 11 each pixel is 156543.03392 /
     * 2048 ≈ 76.4 meters, so 540 × 76.4 ≈ 41,280 meters, which metersToMiles turns into miles
     * before the multiplication.
     */
    fun calculateRadius(context: Context, cameraPosition: CameraPosition): Float {
        val pixelDistance = DisplayInfo.getScreenWidth(context) / 2
        // ground resolution in meters per pixel at the camera's latitude and zoom
        val meters = (cos(cameraPosition.target.latitude * Math.PI / 180) * 156543.03392 / 2.0.pow(cameraPosition.zoom.toDouble())).toFloat()
        // Converts the per-pixel ground distance, so the result is miles per pixel.
        val miles = GeoMathUtils.metersToMiles(meters)
        // Half the screen width times miles per pixel gives the distance from the map center to a
        // side edge.
        return pixelDistance * miles
    }

    fun getLatLng(cameraPosition: CameraPosition): LatLng {
        return cameraPosition.target
    }

    /**
     * Tags, coordinates, partner id and mode live in the SavedStateHandle rather than the flows,
     * so they outlive the flows' in-memory values.
     */
    private fun getSavedTags() = savedStateHandle[SAVED_STATE_TAGS] as DiscountTags?
    private fun saveTags(tags: DiscountTags?) = savedStateHandle.set(SAVED_STATE_TAGS, tags)

    /**
     * A missing key reads as null.
     */
    fun getSavedLatitude() = savedStateHandle[SAVED_STATE_LATITUDE] as Double?
    fun getSavedLongitude() = savedStateHandle[SAVED_STATE_LONGITUDE] as Double?
    fun getSavedTagLatitude() = savedStateHandle[SAVED_STATE_TAG_LATITUDE] as Double?
    fun getSavedTagLongitude() = savedStateHandle[SAVED_STATE_TAG_LONGITUDE] as Double?

    fun saveLatitude(latitude: Double?) = savedStateHandle.set(SAVED_STATE_LATITUDE, latitude)
    fun saveLongitude(longitude: Double?) = savedStateHandle.set(SAVED_STATE_LONGITUDE, longitude)

    /**
     * A null partner id is stored and compared like any other value on view start.
     */
    fun getSavedPartnerId() = savedStateHandle[SAVED_STATE_PARTNER_ID] as Int?
    fun savePartnerId(partnerId: Int?) = savedStateHandle.set(SAVED_STATE_PARTNER_ID, partnerId)

    /**
     * Defaults to true, so partner mode applies until a view start saves the flag.
     */
    fun isPartnerLocations(): Boolean = savedStateHandle[SAVED_STATE_IS_PARTNER_LOCATIONS] as Boolean? ?: true
    fun savePartnerLocations(isPartnerLocations: Boolean) = savedStateHandle.set(SAVED_STATE_IS_PARTNER_LOCATIONS, isPartnerLocations)

    /**
     * The default coordinates go under the tag keys, and refreshLocations reads them back through
     * getSavedTagLatitude and getSavedTagLongitude as its address fallback.
     */
    fun saveDefaultLatitude(latitude: Double?) = savedStateHandle.set(SAVED_STATE_TAG_LATITUDE, latitude)
    fun saveDefaultLongitude(longitude: Double?) = savedStateHandle.set(SAVED_STATE_TAG_LONGITUDE, longitude)

    /**
     * Each key names one saved-state entry; the getters and setters above must use matching keys.
     */
    companion object {
        private const val SAVED_STATE_LATITUDE = "SAVED_STATE_LATITUDE"
        private const val SAVED_STATE_LONGITUDE = "SAVED_STATE_LONGITUDE"
        private const val SAVED_STATE_TAGS = "SAVED_STATE_TAGS"
        private const val SAVED_STATE_PARTNER_ID = "SAVED_STATE_PARTNER_ID"
        private const val SAVED_STATE_IS_PARTNER_LOCATIONS = "SAVED_STATE_IS_PARTNER_LOCATIONS"
        private const val SAVED_STATE_TAG_LATITUDE: String = "SAVED_STATE_TAG_LATITUDE"
        private const val SAVED_STATE_TAG_LONGITUDE: String = "SAVED_STATE_TAG_LONGITUDE"
    }

}
