/*
 * Backs the discount offer details screen. It keeps the offer id, radius, coordinates, tags and
 * the user-geocode flag in the SavedStateHandle so they survive recreation, and exposes the loaded
 * offer, its redemption type and location summaries as read-only StateFlows. A ViewStartEvent
 * passed to onEvent stores the screen arguments and calls loadOfferAndLocations. That method puts
 * an address into the tags, tracks a screen view and loads the offer, then uses that offer's
 * partner id to load the partner's locations and nearby points of interest side by side.
 * observeLocationState, started at construction, reloads without a screen view once an offer id is
 * saved. Other events mostly record a click with the saved tags, then hand work back through the
 * event's callbacks.
 */
package com.jalrazo.calif.discount.ui.offerDetails

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.AccountManagerHelper
import unnamed.ActiveAndFitTokenFetcher
import unnamed.AddressUseCase
import unnamed.AnalyticsParams2
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.CoroutineLauncher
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
import unnamed.ExceptionHandlerFactory
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.joinAll
import unnamed.LocationResolver
import unnamed.LocationUseCase
import unnamed.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.PoiRepository
import unnamed.ScreenInfo
import unnamed.PageTrackingKey as ScreenViewEvent
import kotlinx.coroutines.flow.StateFlow
import unnamed.WebViewRequest2
import androidx.lifecycle.viewModelScope

@HiltViewModel
class DiscountOfferDetailsViewModel @Inject constructor(
    private val getOfferDetailsUseCase: DiscountOffersInteractor,
    private val getDiscountLocationsUseCase: DiscountOfferLocationInteractor,
    private val analyticsHelper: AnalyticsTracker,
    private val tagsMapper: DiscoveryQueryBuilder,
    private val accountManagerHelper: AccountManagerHelper,
    private val getLocationUseCase: LocationUseCase,
    private val getAddressUseCase: AddressUseCase,
    private val getLatLongUseCase: LocationResolver,
    private val savedStateHandle: SavedStateHandle,
    private val getAaaBranchesUseCase: PoiRepository,
    private val getActiveAndFitFormPostUseCase: ActiveAndFitTokenFetcher,
    private val application: Application,
    getGenericValueUseCase: DebugClubSettings,
    private val getDiscountTagsFromLocalUseCase: DiscountTagsRepository,
    private val saveDiscountTagsToLocalUseCase: DiscountTagsRepository,
) : BaseViewModel(ScreenInfo("discounts", "details")) {

    /**
     * Stays null until loadOfferDetails finds an offer, and is reset to null when a ViewStartEvent
     * asks for a different offer id, so the view never shows a stale offer under a new id.
     */
    private val offerState = MutableStateFlow<DiscountOffer?>(null)
    private val firstLocationState = MutableStateFlow<DetailedLocation?>(null)
    /**
     * Stays 0 until loadLocations runs, then holds the size of the whole sorted location list,
     * while firstLocationState holds only its head.
     */
    private val locationCountState = MutableStateFlow(0)
    private val closestLocationState = MutableStateFlow<DetailedLocation?>(null)
    /**
     * Set only when both coordinates are known, because loadClosestLocations returns early
     * otherwise and leaves this and closestLocationState at their last values.
     */
    private val closestCountState = MutableStateFlow(0)
    /**
     * Starts as the offer's lowest-sortOrder redemption type and is overwritten when the user
     * picks a type through RedemptionTypeClickEvent.
     */
    private val offerTypeState = MutableStateFlow<DiscountChannel?>(null)
    /**
     * Seeded from the SavedStateHandle so a restored screen starts with the same flag.
     * isUsersGeocode is a getter, so reading it here before its declaration is fine.
     */
    private val usersGeocodeState = MutableStateFlow(isUsersGeocode)
    private val loadingState = MutableStateFlow(false)

    val offerFlow: StateFlow<DiscountOffer?> get() = offerState
    val firstLocationFlow: StateFlow<DetailedLocation?> get() = firstLocationState
    val locationCountFlow: StateFlow<Int> get() = locationCountState
    val closestLocationFlow: StateFlow<DetailedLocation?> get() = closestLocationState
    val closestCountFlow: StateFlow<Int> get() = closestCountState
    val offerTypeFlow: StateFlow<DiscountChannel?> get() = offerTypeState
    val usersGeocodeFlow: StateFlow<Boolean> get() = usersGeocodeState
    val loadingFlow: StateFlow<Boolean> get() = loadingState

    /**
     * Assigned once in init, from the debug setting or else the Branch label resource.
     */
    val branchName: String

    /**
     * Lives in the SavedStateHandle rather than a field, so it survives process recreation. It
     * reads null until a ViewStartEvent stores tags from local storage.
     */
    private var savedTags: DiscountTags?
        get() = savedStateHandle[SAVED_STATE_TAGS]
        set(value) {
            savedStateHandle[SAVED_STATE_TAGS] = value
        }

    private var savedLatitude: Double?
        get() = savedStateHandle[SAVED_STATE_LATITUDE]
        set(value) {
            savedStateHandle[SAVED_STATE_LATITUDE] = value
        }

    private var savedLongitude: Double?
        get() = savedStateHandle[SAVED_STATE_LONGITUDE]
        set(value) {
            savedStateHandle[SAVED_STATE_LONGITUDE] = value
        }

    /**
     * Public and backed by the SavedStateHandle. While it is null, observeLocationState skips
     * reloading.
     */
    var savedOfferId: Int?
        get() = savedStateHandle[SAVED_STATE_OFFER_ID]
        set(value) {
            savedStateHandle[SAVED_STATE_OFFER_ID] = value
        }

    /**
     * Null when the screen arguments gave no radius. loadOfferAndLocations then searches with 20
     * miles.
     */
    var savedRadius: Float?
        get() = savedStateHandle[SAVED_STATE_RADIUS]
        set(value) {
            savedStateHandle[SAVED_STATE_RADIUS] = value
        }

    /**
     * A missing key reads as false, so a fresh handle treats the coordinates as not coming from
     * the user.
     */
    val isUsersGeocode: Boolean
        get() = savedStateHandle.get<Boolean>(SAVED_STATE_IS_USERS_GEOCODE) ?: false

    init {
        // A null or empty setting both fall through to the label resource, so branchName is never
        // empty unless that resource is.
        var name = getGenericValueUseCase.getString("GV_AaaBranchName", null) ?: ""
        if (name.isEmpty()) {
            name = application.getString(DiscountChannel.Branch.labelId)
        }
        branchName = name

        // Started here, so the observation runs for the whole ViewModel lifetime. With no saved
        // offer id it only updates loadingState until a ViewStartEvent arrives.
        observeLocationState()
    }

    // Once the location permission is answered (denied) without any saved coordinates, the state flips and the offer is reloaded.
    fun observeLocationState() {
        CoroutineLauncher.launch(viewModelScope) {
            // combine emits whenever either input changes. The geocode value is ignored and only
            // forces a re-evaluation. The result is true only when boolValue is exactly false and
            // neither coordinate is saved; for example, boolValue false with a saved latitude
            // gives false.
            combine(boolValue, usersGeocodeFlow) { loading, _ ->
                    loading == false && savedLatitude == null && savedLongitude == null
                }
            .collectLatest {
                // loadingState mirrors the combined flag on every emission, before the offer id
                // check, so it updates even when no load follows.
                loadingState.emit(it)
                // Until the view start (or restored state) gives the offer, there is none to load.
                if (savedOfferId == null) return@collectLatest
                // Passes false so these automatic reloads do not track another screen view.
                // Because StateFlow drops equal values, setUsersGeocode only retriggers this
                // reload when the flag actually changes.
                loadOfferAndLocations(false)
            }
        }
    }

    fun setUsersGeocode(value: Boolean) {
        // The handle is written synchronously so isUsersGeocode returns the new value at once.
        // Only the flow emission is deferred to a coroutine.
        savedStateHandle[SAVED_STATE_IS_USERS_GEOCODE] = value
        CoroutineLauncher.launch(viewModelScope) { usersGeocodeState.emit(value) }
    }

    /**
     * Saves the tags to local storage before running the action, so whatever the action opens can
     * read them back. If saving throws, the action does not run.
     */
    private fun saveTagsThenRun(tags: DiscountTags, action: () -> Unit) {
        CoroutineLauncher.launch(
            viewModelScope,
            ExceptionHandlerFactory.createContext("navigateToDiscounts", this)
        ) {
            saveDiscountTagsToLocalUseCase.saveDiscountTags(tags)
            action()
        }
    }

    fun onEvent(event: DiscountOfferDetailsEvent) {
        when (event) {
            is DiscountOfferDetailsEvent.BackEvent -> event.onClose()
            is DiscountOfferDetailsEvent.RequestLocationPermissionEvent -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "discounts",
                        page = "details",
                        cta = "go to app settings"
                    )
                )
                event.onClose()
            }
            is DiscountOfferDetailsEvent.ViewStartEvent -> {
                //reset values when view is coming into existence, used for view resets
                setUsersGeocode(event.latitude == null && event.longitude == null)

                savedLatitude = event.latitude
                savedLongitude = event.longitude
                // Tags come from local storage on each view start, replacing whatever the handle
                // held, and may be null.
                savedTags = getDiscountTagsFromLocalUseCase.findDiscountTags()
                savedOfferId = event.offerId
                savedRadius = event.radius

                CoroutineLauncher.launch(viewModelScope) {
                    //if the offer in offerState is not the one saved from the arguments(event)
                    //null out the offerState
                    if (offerFlow.value?.offerId != savedOfferId) {
                        offerState.emit(null)
                    }
                    loadOfferAndLocations()
                }
            }

            is DiscountOfferDetailsEvent.ShopNowEvent -> {
                // Both the store id and the user used for the access token come from currentUser.
                // Nothing happens unless a user with a clubCode exists and an offer is loaded.
                val storeId = accountManagerHelper.currentUser?.clubCode
                val offer = offerFlow.value
                val club = accountManagerHelper.currentUser

                if (storeId != null && offer != null && club != null) {
                    // The click is tracked only when tags are saved. The partner name is
                    // lowercased with Locale.ROOT, and a missing name appears as "null" in the cta
                    // string through Kotlin string templates.
                    savedTags?.let { tags ->
                        val partnerName = offerFlow.value?.partnerName?.lowercase(Locale.ROOT)
                        val eventName = "shop button click_$partnerName"
                        val params = tagsMapper.flowParams(tags)
                        analyticsHelper.trackEventObject(
                            ClickEvent(
                                channel = "discounts",
                                page = "details",
                                cta = eventName,
                                customData = params
                            )
                        )
                    }
                    // Partners whose id is in this set open through a fetched token request
                    // instead of the offer URL. tryAction is called with true here, and a null
                    // request opens nothing.
                    if (ActiveAndFitTokenFetcher.allowedErrorCodes.contains(offer.partnerId)) {
                        CoroutineLauncher.launch(
                            viewModelScope,
                            ExceptionHandlerFactory.createContext("DiscountOfferDetailsEvent.ShopNowEvent", this)
                        ) {
                            tryAction(true) {
                                val webRequest = getActiveAndFitFormPostUseCase.fetchToken()
                                webRequest?.let {
                                    event.onWebRequest(it)
                                }
                            }
                        }
                    } else {
                        // Otherwise the offer URL is opened with the title, or an empty title, and
                        // the user's access token. With no URL, nothing opens and the exception is
                        // logged with the partner and offer ids.
                        offer.url?.let { url ->
                            event.onWebRequest(
                                WebViewRequest2(
                                    offer.title ?: "",
                                    url,
                                    storeId,
                                    accessToken = club.accessToken,
                                    isProtectedContent = false,
                                    showShareButton = false,
                                    postData = null,
                                    openExternally = false
                                )
                            )
                        } ?: Logger.logExceptionWithParams(
                            Exception("discount offer url is null"),
                            AnalyticsParams2.newBuilder()
                                .putString("partnerName", offer.partnerName ?: "")
                                .putInt("partnerId", offer.partnerId!!)
                                .putInt("offerId", offer.offerId)
                                .build()
                        )
                    }

                }
            }
            is DiscountOfferDetailsEvent.RedemptionTypeClickEvent -> {
                savedTags?.let { tags ->
                    val redemptionRequestType = event.redemptionType.buttonType
                    val partnerName = offerFlow.value?.partnerName?.lowercase(Locale.ROOT)
                    val eventName = "$redemptionRequestType button click_$partnerName"
                    val params = tagsMapper.flowParams(tags)
                    analyticsHelper.trackEventObject(
                        ClickEvent(
                            channel = "discounts",
                            page = "details",
                            cta = eventName,
                            customData = params
                        )
                    )
                }
                // Overrides the default redemption type chosen in loadOfferDetails.
                CoroutineLauncher.launch(viewModelScope) { offerTypeState.emit(event.redemptionType) }
            }
            is DiscountOfferDetailsEvent.DirectionsEvent -> {
                // Only the Branch channel is called "branch". Every other channel is tracked as
                // "store".
                val storeType = if (event.channel == DiscountChannel.Branch) "branch" else "store"
                savedTags?.let { tags ->
                    val partnerName = offerFlow.value?.partnerName?.lowercase(Locale.ROOT)
                    val eventName = "get $storeType directions click_$partnerName"
                    val params = tagsMapper.flowParams(tags)
                    analyticsHelper.trackEventObject(
                        ClickEvent(
                            channel = "discounts",
                            page = "details",
                            cta = eventName,
                            customData = params
                        )
                    )
                }

                CoroutineLauncher.launch(
                    viewModelScope,
                    ExceptionHandlerFactory.createContext("DiscountLocationsEvent.DirectionsEvent")
                ) {
                    tryAction {
                        // Resolves coordinates from the location's latitude, longitude and full
                        // address. A null result falls back to onClose with the full address.
                        val latLong = getLatLongUseCase.resolveLatLng(
                            event.detailedLocation.latitude,
                            event.detailedLocation.longitude,
                            event.detailedLocation.fullAddress,
                        )

                        latLong?.let {
                            event.onLocation(it.latitude, it.longitude)
                        } ?: event.onClose(event.detailedLocation.fullAddress)
                    }
                }
            }
            is DiscountOfferDetailsEvent.MapRequestEvent -> {
                val storeType = if (event.channel == DiscountChannel.Branch) "branch" else "store"
                savedTags?.let { tags ->
                    val partnerName = offerFlow.value?.partnerName?.lowercase(Locale.ROOT)
                    val eventName = "more $storeType locations click_$partnerName"
                    val params = tagsMapper.flowParams(tags)
                    analyticsHelper.trackEventObject(
                        ClickEvent(
                            channel = "discounts",
                            page = "details",
                            cta = eventName,
                            customData = params
                        )
                    )
                }

                // Without saved tags, fresh tags holding only the event's offer id are saved, so
                // the next screen still has the offer id.
                val newTags = savedTags ?: DiscountTags(offerId = event.offerId)
                // InStore requests use the first sorted partner location as the reference point.
                // Other channels use the closest nearby location. Either may be null if not loaded
                // yet.
                saveTagsThenRun(newTags) {
                    event.onRequest(
                        event.offerId,
                        event.channel == DiscountChannel.InStore,
                        savedLatitude,
                        savedLongitude,
                        if (event.channel == DiscountChannel.InStore) firstLocationFlow.value?.latitude else closestLocationFlow.value?.latitude,
                        if (event.channel == DiscountChannel.InStore) firstLocationFlow.value?.longitude else closestLocationFlow.value?.longitude,
                    )
                }
            }
            is DiscountOfferDetailsEvent.PhoneEvent -> {
                savedTags?.let { tags ->
                    val partnerName = offerFlow.value?.partnerName?.lowercase(Locale.ROOT)
                    val eventName = "call discount partner click_$partnerName"
                    val params = tagsMapper.flowParams(tags)
                    analyticsHelper.trackEventObject(
                        ClickEvent(
                            channel = "discounts",
                            page = "details",
                            cta = eventName,
                            customData = params
                        )
                    )
                }
                // Tracking, when tags exist, happens before the phone callback. CopyCodeEvent
                // below does the reverse.
                event.onPhone(event.number)
            }
            is DiscountOfferDetailsEvent.CopyCodeEvent -> {
                event.onCopy()
                savedTags?.let { tags ->
                    val partnerName = offerFlow.value?.partnerName?.lowercase(Locale.ROOT)
                    val eventName = "online button click_${partnerName}_copy discount code"
                    val params = tagsMapper.flowParams(tags)
                    analyticsHelper.trackEventObject(
                        ClickEvent(
                            channel = "discounts",
                            page = "details",
                            cta = eventName,
                            customData = params
                        )
                    )
                }
            }
        }
    }

    /**
     * trackScreen defaults to true for the view-start load. Reloads from observeLocationState pass
     * false.
     */
    fun loadOfferAndLocations(trackScreen: Boolean = true) {
        CoroutineLauncher.launch(viewModelScope, ExceptionHandlerFactory.createContext("<init>", this)) {
            val scope = this
            tryAction {
                // When the flag claims user coordinates but no device location is available, the
                // saved coordinates are dropped and the flag is cleared before they are used
                // below.
                val location = getLocationUseCase.getLocation()
                // the user's geocode was requested but no device location is available
                if (isUsersGeocode && location == null) {
                    savedLatitude = null
                    savedLongitude = null
                    setUsersGeocode(false)
                }

                val tags = savedTags
                // Tags get an address only when they exist and there is a device location or both
                // saved coordinates. The device location wins and sets the flag to true; the saved
                // pair sets it to false.
                if (tags != null && (location != null || savedLatitude != null && savedLongitude != null)) {
                    if (location != null) {
                        setUsersGeocode(true)
                        tags.applyAddress(getAddressUseCase.getAddressFromLocation(location))
                    } else {
                        setUsersGeocode(false)
                        tags.applyAddress(getAddressUseCase.getAddressFromCoordinates(savedLatitude!!, savedLongitude!!))
                    }
                }
                // Writes the possibly updated tags back under the same key. When none were saved,
                // this stores null again.
                savedTags = tags

                if (trackScreen) {
                    val currentTags = savedTags
                    val params = if (currentTags != null) tagsMapper.flowParams(currentTags) else null
                    analyticsHelper.trackViewEventObject(
                        ScreenViewEvent(
                            channel = "discounts",
                            page = "details",
                            attributes = params?.mapValues { it.value.toString() }
                        )
                    )
                }

                val storeId = accountManagerHelper.currentUser?.clubCode ?: ""
                val usersGeocode = isUsersGeocode
                // Saved coordinates take priority over the device location. For example, with a
                // saved latitude of 34.0 and a device latitude of 35.0, the search uses 34.0.
                val latitude = savedLatitude ?: location?.latitude
                val longitude = savedLongitude ?: location?.longitude
                val offerId = savedOfferId
                // 20 is the default search radius
                val radius = savedRadius ?: 20.0F
                val criteria = DiscountSearchCriteria(
                    storeId,
                    usersGeocode,
                    latitude,
                    longitude,
                    radius,
                    partnerId = null,
                    allPages = false,
                    offerId = offerId
                )
                // Awaited before the location loads, because the partner id used below comes from
                // the offer this call emits.
                scope.async { loadOfferDetails(criteria) }.await()

                // locations are searched for the partner of the loaded offer
                val partnerCriteria = criteria.copy(partnerId = offerFlow.value?.partnerId)
                (
                    listOf(
                        scope.async { loadLocations(partnerCriteria) },
                        scope.async { loadClosestLocations(partnerCriteria) },
                    )
                ).joinAll()
            }
        }
    }

    suspend fun loadOfferDetails(criteria: DiscountSearchCriteria) {
        // The search is wrapped again, so a failure here is handled by this tryAction and does not
        // skip the rest of loadOfferAndLocations.
        tryAction {
            //fetch offer details from repository layer
            val offerResponse = getOfferDetailsUseCase.searchOffers(criteria)

            //check that we have a response and then access the offers list and check to see if an offer exists.
            offerResponse.offers.firstOrNull()?.let {
                //update tags

                savedTags?.partnerId = it.partnerId
                // Mutates the saved tags object in place without writing it back to the handle.
                savedTags?.partnerName = it.partnerName
                savedTags?.offerId = it.offerId
                //emit the discount offer to the offerState. this this so our view can observe the values and update with ui changes.
                offerState.emit(it)
                //emit the redemption type of the offer with the lowest sort order.
                offerTypeState.emit(it.redemptionTypes.minByOrNull { type -> type.sortOrder })
            }
        }
    }

    suspend fun loadLocations(criteria: DiscountSearchCriteria) {
        // Searches with the partner id of the loaded offer. The list arrives already sorted, so
        // its first element is the one shown.
        val offerLocations = getDiscountLocationsUseCase.loadSortedLocations(
            criteria
        )
        offerLocations.run {
            // An empty list emits null and a count of 0.
            firstLocationState.emit(firstOrNull())
            locationCountState.emit(size)
        }

    }

    suspend fun loadClosestLocations(criteria: DiscountSearchCriteria) {
        // With either coordinate missing, there is nothing to search around, and the closest
        // states keep their earlier values.
        if (criteria.latitude == null || criteria.longitude == null) return

        // Searches within the criteria radius, converted to Double, and sorts the results nearest
        // first. The first result and the total count are then emitted.
        val offerLocations = getAaaBranchesUseCase.fetchPoisNearby(
            criteria.latitude!!,
            criteria.longitude!!,
            criteria.radiusInMiles.toDouble()
        ).sortedWith(DistanceComparator())
        closestLocationState.emit(offerLocations.firstOrNull())
        closestCountState.emit(offerLocations.size)
    }

    class DistanceComparator : Comparator<DetailedLocation> {
        override fun compare(a: DetailedLocation, b: DetailedLocation): Int {
            // compareValues orders ascending, so 0.5 miles sorts before 2.0. If the distance type
            // allows null, a null distance sorts before any number.
            return compareValues(a.distanceInMiles, b.distanceInMiles)
        }
    }


    /**
     * Keys under which every value above is stored in the SavedStateHandle. Changing a key orphans
     * values saved under the old one.
     */
    companion object {
        private const val SAVED_STATE_TAGS = "SAVED_STATE_TAGS"
        private const val SAVED_STATE_LATITUDE = "SAVED_STATE_LATITUDE"
        private const val SAVED_STATE_LONGITUDE = "SAVED_STATE_LONGITUDE"
        private const val SAVED_STATE_OFFER_ID = "SAVED_STATE_OFFER_ID"
        private const val SAVED_STATE_RADIUS = "SAVED_STATE_RADIUS"
        private const val SAVED_STATE_IS_USERS_GEOCODE = "SAVED_STATE_IS_USERS_GEOCODE"
    }
}
